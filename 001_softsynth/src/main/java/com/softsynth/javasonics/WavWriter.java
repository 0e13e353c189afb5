package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

public class WavWriter {
	/** Write 16 bit PCM samples. */
	public final static int MODE_IMA_ADPCM = 0;
	/** Write dithered 8 bit PCM samples. */
	public final static int MODE_DITHERED_8BIT = 1;
	/** Compress as 4 bits per sample in blocks. */
	public final static int MODE_BLOCKED = 2;
	/** Compress as 8 bit mu-law samples. */
	public final static int MODE_MU_LAW = 3;

	private OutputStream out;
	boolean closed = false;
	private int bufferSize;
	private int bitsPerSample;
	private int blockAlign;
	private int mode;
	private BlockStream encoder = null;
	/**
	 * Construct a WavWriter object without writing the WAV header.
	 * @param os output stream to write to
	 * @param mode PCM16, 8Bit, Blocked, or MuLaw
	 */
	public WavWriter(OutputStream os, int mode) throws IOException {
		this.out = os;
		this.mode = mode;
	}
	/**
	 * Write the WAV header.
	 * @param numSamples (assumes all channels)
	 * @param channels
	 * @param sampleRate does not have to fit in a short
	 */
	public void writeHeader(int numSamples, int channels, int sampleRate) throws IOException {
		if (this.encoder == null) {
			this.createEncoder(channels);
		}

		int numBytes = this.encoder.passThrough(numSamples);
		int length = (8 + numBytes) + 48;
		if (this.mode == WavWriter.MODE_BLOCKED)
			length += 4;
		else if (this.mode == WavWriter.MODE_MU_LAW)
			length += 2;
		this.writeRiffHeader(length);
		this.writeFmtChunk(channels, sampleRate);
		this.writeFactChunk(numSamples);
		this.writeDataChunk(numBytes);
	}
	/**
	 * You must call writeHeader() first.
	 */
	public void writeSamples(short[] data, int offset, int count) throws IOException {
		this.encodeSamples(data, offset, count);
	}
	public void finish() throws IOException {
		this.flush();
	}
	public void writeWav(short[] data, int offset, int count, int channels, int sampleRate) throws IOException {
		this.writeHeader(count, channels, sampleRate);
		this.writeSamples(data, offset, count);
		this.finish();
	}
	private void createEncoder(int channels) throws IOException {
		switch (this.mode) {
			case MODE_IMA_ADPCM:
				this.encoder = new Pcm16Encoder();
				this.bitsPerSample = 16;
				this.blockAlign = 2;
				this.bufferSize = 2 * channels;
				break;
			case MODE_BLOCKED:
				this.bufferSize = 512 * channels;
				this.encoder = new AdpcmEncoder_Blocked(this.bufferSize, channels);
				this.bitsPerSample = 4;
				break;
			case MODE_DITHERED_8BIT:
				this.encoder = new DitherEncoder();
				this.bitsPerSample = 8;
				this.blockAlign = 1;
				this.bufferSize = 1 * channels;
				break;
			case MODE_MU_LAW:
				this.encoder = new MuLawStreamEncoder();
				this.bitsPerSample = 8;
				this.blockAlign = 1;
				this.bufferSize = 1;
				break;
			default:
				throw new IOException(WavWriter.message);
		}
	}
	private void writeByte(int b) throws IOException {
		this.out.write(b);
	}
	private void writeInt(int n) throws IOException {
		this.writeByte(n & 0xFF);
		this.writeByte((n >> 8) & 0xFF);
		this.writeByte((n >> 16) & 0xFF);
		this.writeByte((n >> 24) & 0xFF);
	}
	private void writeShort(short n) throws IOException {
		this.writeByte(n & 0xFF);
		this.writeByte((n >> 8) & 0xFF);
	}
	private void writeFactChunk(int numSamples) throws IOException {
		this.writeByte('f');
		this.writeByte('a');
		this.writeByte('c');
		this.writeByte('t');
		this.writeInt(4); // length of chunk
		this.writeInt(numSamples);
	}
	private void writeFmtChunk(int channels, int sampleRate) throws IOException {
		int bytesPerSecond = channels * sampleRate * this.blockAlign;
		int samplesPerBlock = 0;
		this.writeByte('f');
		this.writeByte('m');
		this.writeByte('t');
		this.writeByte(' ');

		if (this.mode == WavWriter.MODE_BLOCKED) {
			this.writeInt(20);
			samplesPerBlock = ((AdpcmEncoder_Blocked) this.encoder).framesPerBlock();
			bytesPerSecond = sampleRate * this.bufferSize / samplesPerBlock;
			this.writeShort((short) 0x0011);
		} else if (this.mode == WavWriter.MODE_MU_LAW) {
			this.writeInt(18);
			this.writeShort((short) 0x0007);
		} else {
			this.writeInt(16); // length of chunk
			this.writeShort((short) 0x0001);
		}
		this.writeShort((short) channels); // number of channels
		this.writeInt(sampleRate);
		this.writeInt(bytesPerSecond);
		this.writeShort((short) this.bufferSize); // buffer size
		this.writeShort((short) this.bitsPerSample); // bits per sample

		if (this.mode == WavWriter.MODE_BLOCKED) {
			this.writeShort((short) 2); // num extra bytes
			this.writeShort((short) samplesPerBlock);
		} else if (this.mode == WavWriter.MODE_MU_LAW) {
			this.writeShort((short) 0); // no extra bytes
		}
	}

	private void writeDataChunk(int numSamples) throws IOException {
		this.writeByte('d');
		this.writeByte('a');
		this.writeByte('t');
		this.writeByte('a');
		this.writeInt(numSamples);
	}
	private void encodeSamples(short[] data, int offset, int count) throws IOException {
		this.encoder.writeSamples(this.out, data, offset, count);
	}
	private void flush() throws IOException {
		this.encoder.flush(this.out);
	}
	private void writeRiffHeader(int length) throws IOException {
		this.writeByte('R');
		this.writeByte('I');
		this.writeByte('F');
		this.writeByte('F');

		// The RIFF length does NOT include the 8 bytes in the RIFF header.
		this.writeInt(length - 8);
		this.writeByte('W');
		this.writeByte('A');
		this.writeByte('V');
		this.writeByte('E');
	}
	private static String message = decodeString("");
	private static String decodeString(String encodedString) {
		char[] chars = encodedString.toCharArray();
		int i = 0, k = chars.length;
		while (true) {
			switch (i % 5) {
				case 0: chars[i] ^= 110; break;
				case 1: chars[i] ^= 120; break;
				case 2: chars[i] ^= 115; break;
				case 3: chars[i] ^= 39; break;
				default: chars[i] ^= 117; break;
			}
			if (k <= ++i) break;
		}

		String decoded = new String(chars);
		decoded = decoded.intern();
		return decoded;
	}
	/**
	 * Write the samples to a stream with the correct header.
	 */
	public void write(short[] busShorts, int format, int mode) throws IOException {
		this.writeWav(busShorts, 0, busShorts.length, format, mode);
	}
}
