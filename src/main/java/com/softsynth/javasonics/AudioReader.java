/*
 * Turns an audio stream into sample arrays. create picks a WavReader or AuReader by format type.
 * readBytes builds a decoder through the subclass's createDecoder and attaches it;
 * writeFramesRange stores a decoder's sample reader, byte length, frame size, frame count and data
 * buffer. readShorts and readFloats then replay that buffer through the stored reader. read throws
 * until writeFramesRange has set the reader.
 */
package com.softsynth.javasonics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AudioReader extends AudioFormat implements AudioSource {

	protected byte[] buffer;
	Decoder decoder;
	SampleReader reader = null;
	long length;
	protected int bufferSize;
	protected int frameSize;
	boolean keepBytes;
	public final static float SCALE = 32768.0F;
	public static AudioReader create(String format) throws IOException {
		AudioReader reader = null;
		switch( getFormatType( format ) ) {
			case 1:
				reader = new WavReader();
				break;
			case 2:
				reader = new AuReader();
				break;
			default:
				// Any format type other than 1 or 2 fails here, with the rejected format text
				// appended to the message.
				throw new IOException( messages[1] + format );
		}
		return reader;
	}
	public long getLength() {
		return this.length;
	}
	public int read(InputStream is,short[] data,int offset,int count) throws IOException {
		if( this.reader==null )
			throw new IOException( messages[0] );
		else
			return this.reader.read(is,data,offset,count);
	}
	public int read(InputStream is,float[] data,int offset,int count) throws IOException {
		if( this.reader==null )
			throw new IOException( messages[0] );
		else
			return this.reader.read(is,data,offset,count);
	}
	public void load(InputStream is) throws IOException
	{
		this.load(is,true);
	}
	public void load(InputStream is,boolean keepBytes) throws IOException {
		this.samples = this.readShorts(is,keepBytes);
	}
	public short[] readShorts(InputStream is,boolean keepBytes) throws IOException {
		byte[] bytes = this.readBytes(is,keepBytes);
		short[] data=null;
		// Decodes only when bytes were kept and at least one frame arrived; otherwise the result
		// is null.
		if( keepBytes && this.frameCount > 0 ) {
			InputStream bais = new ByteArrayInputStream(bytes);
			int numSamples = this.getSampleCount();
			data = new short[numSamples];
			this.read(bais,data,0,numSamples);
		}
		return data;
	}
	public float[] readFloats(InputStream is) throws IOException {
		byte[] bytes = this.readBytes(is,true);
		float[] data=null;
		// Tests the field, which readBytes has just set to true, so only a zero frame count yields
		// null.
		if( this.keepBytes && this.frameCount > 0 ) {
			InputStream bais = new ByteArrayInputStream(bytes);
			int numSamples = this.getSampleCount();
			data = new float[numSamples];
			this.read(bais,data,0,numSamples);
		}
		return data;
	}
	public byte[] readBytes(InputStream is,boolean keepBytes) throws IOException {
		this.keepBytes=keepBytes;
		this.decoder = this.createDecoder(is);
		this.decoder.attach(this);
		byte[] ob = this.buffer;
		// Hands the buffer to the caller and drops the decoder, so getAvailable and getPosition
		// report 0 once reading finishes.
		this.buffer = null; // release buffer reference
		this.decoder = null;
		return ob;
	}
	abstract Decoder createDecoder(InputStream is);
	/**
	 * Synchronized so a poll from another thread sees a consistent decoder reference while
	 * readBytes runs.
	 */
	public synchronized long getAvailable() {
		return (this.decoder!=null) ? this.decoder.getAvailable() : 0;
	}
	public synchronized long getPosition() {
		return (this.decoder!=null) ? this.decoder.getPosition() : 0;
	}
	public void writeFramesRange(Decoder d,int numBytes,int bytesPerFrame,int numFrames) throws IOException {
		this.reader = d.reader;
		this.length = numBytes;
		this.frameSize = bytesPerFrame;
		this.frameCount = numFrames;
		// Fetches numBytes of data, passing on the keepBytes choice made in readBytes.
		this.buffer = d.readData(numBytes, this.keepBytes);
	}
	static private String[] messages = decodeStrings(new String[] {
	"",
	""
});
	static private String[] decodeStrings(String[] encodedStrings) {
		for (int i = 0; i < encodedStrings.length; i++) {
			encodedStrings[i] = decodeString(encodedStrings[i]);
		}
		return encodedStrings;
	}
	/**
	 * XORs each character with one of five keys picked by its index mod 5, then interns the
	 * result.
	 */
	static private String decodeString(String encodedString) {
		char[] chars = encodedString.toCharArray();
		int i = 0, k = chars.length;
		while (i < k) {
			switch (i % 5) {
				case 0: chars[i] ^= 29; break;
				case 1: chars[i] ^= 73; break;
				case 2: chars[i] ^= 94; break;
				case 3: chars[i] ^= 50; break;
				default: chars[i] ^= 3; break;
			}
			if (k <= ++i) break;
		}

		String decoded = new String(chars);
		decoded = decoded.intern();
		return decoded;
	}
}
