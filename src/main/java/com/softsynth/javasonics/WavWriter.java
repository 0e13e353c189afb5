package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/** Writes data to a WAV file.
  * <p>
  * Use like this:
  * <ul>
  * <li> writer = new WavWriter( outputStream, WavWriter.PCM16 );
  * <li> writer.writeHeader( numSamples, nChannels, frameRate );
  * <li> writer.writeSamples( samples, startSampleOffset, numSamples );
  * <li> writer.finish();
  * </ul>
  * <p>
  * You can call writeSamples one or more times in between the writeHeader() and finish().
  * <p>
  * <pre><tt>
  *  // Write samples to a WAV file using 16-bit PCM.
  *  someSamples = short array
  *  outputStream = Java OutputStream
  *  writer = new WavWriter( outputStream, WavWriter.PCM16 );
  *  writer.write( someSamples, nChannels, frameRate );
  *  outputStream.close();
  * </tt></pre>
 */
public class WavWriter
{
	public static final int PCM16 = 0;
	public static final int PCM8 = 1;
	public static final int IMA_ADPCM = 2;
	public static final int MULAW = 3;
	private static String messages = decodeString( "" );


	private int format;
	private OutputStream out;
	private int blockAlign;
	private int bitsPerSample;
	private int frameSize;
	private BlockStream encoder = null;
	boolean finished = false;

	/** XOR each character with a repeating five character key. */
	private static String decodeString( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch( i % 5 )
			{
			case 0:
				key = 71;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	/**
	 * Constructor
	 * @param out The output stream must be open and ready for writing samples after 
	 * constructor returns.
	 * @param format Must be one of: WavWriter.PCM16, WavWriter.PCM8, WavWriter.IMA_ADPCM, WavWriter.MULAW 
	*/
	public WavWriter( OutputStream out, int format ) throws IOException
	{
		this.out = out;
		this.format = format;
	}

	/** Write header to a WAV file.
	 * @throws IOException
	 */
	public void writeHeader( int numSamples, int nChannels, int frameRate ) 
			throws IOException
	{
		if( encoder == null )
		{
			selectEncoder( nChannels );
		}
		// Size of the sample data in bytes.
		int dataSize = encoder.byteLengthFor(numSamples);

		// Total file size: RIFF, fmt, fact and data chunk headers plus data.
		int ckSize = 48 + (8 + dataSize);
		if( format == IMA_ADPCM )
			ckSize += 4;
		else if( format == MULAW )
			ckSize += 2;

		writeRiffHeader( ckSize );
		writeFmtChunk(nChannels, frameRate);
		writeFactChunk(numSamples / nChannels); // frames
		writeDataHeader( dataSize );
	}

	/** Write samples after header has been written.
	 * Can be called more than once.
	 */
	public void writeSamples( short [] samples, int offset, int count )
		throws IOException
	{
		writeSampleData( samples, offset, count );
	}

	/** Call finish to flush the last bytes to the stream.
	 */
	public void finish() throws IOException
	{
		flushEncoder();
	}

	/** Write a complete file.
	*/
	public void writeStream( short [] samples, int offset, int count, int nChannels, int frameRate )
			throws IOException
	{
		writeHeader( count, nChannels, frameRate );
		writeSamples( samples, offset, count );
		finish();
	}
	
	private void selectEncoder( int nChannels ) throws IOException
	{
		switch( format )
		{
		case PCM16:
			encoder = new Pcm16Encoder();
			bitsPerSample = 16;
			blockAlign = 2; // bytes per sample
			frameSize = nChannels * 2;
			break;

		case PCM8:
			encoder = new DitheredPcm8Writer();
			bitsPerSample = 8;
			blockAlign = 1; // bytes per sample
			frameSize = nChannels;
			break;
			
		case IMA_ADPCM:
			frameSize = 512 * nChannels;
			encoder = new CompressedSampleStream( frameSize, nChannels );
			bitsPerSample = 4;
			break;

		case MULAW:
			encoder = new MuLawWriter();
			frameSize = nChannels;
			bitsPerSample = 8;
			blockAlign = 1; // bytes per sample
			break;

		default:
			throw new IOException( messages );
		}
	}
	

	private void writeByte( int b ) throws IOException
	{
		out.write( b );
	}

	private void writeInt( int i ) throws IOException
	{
		writeByte( i & 0xFF );
		writeByte( (i>>8) & 0xFF );
		writeByte( (i>>16) & 0xFF );
		writeByte( (i>>24) & 0xFF );
	}

	private void writeShort( short s ) throws IOException
	{
		writeByte( s & 0xFF );
		writeByte( (s>>8) & 0xFF );
	}

	// Fact chunk.
	private void writeFactChunk(int duration) throws IOException
	{
		writeByte( 'f' );
		writeByte( 'a' );
		writeByte( 'c' );
		writeByte( 't' );
		// fact chunk always contains a single DWORD sized datum
		int factChunkDataSize = 4;
		writeInt( factChunkDataSize );
		writeInt( duration );
	}

	// Format chunk.
	private void writeFmtChunk(int nChannels, int frameRate) throws IOException
	{
		writeByte( 'f' );
		writeByte( 'm' );
		writeByte( 't' );
		writeByte( ' ' );

		int waveFormatExSize = 16;
		int averageBytesPerSecond = frameRate * nChannels * blockAlign;
		int samplesPerBlock = 0;

		if( format == IMA_ADPCM )
		{
			waveFormatExSize = 16+4;
			samplesPerBlock = ((CompressedSampleStream)encoder).samplesPerChannel();
			averageBytesPerSecond = frameRate * frameSize / samplesPerBlock;
			writeInt( waveFormatExSize );
			writeShort( (short) 0x0011 ); // a_wFormatTag = IMA
		}
		else if( format == MULAW )
		{
			waveFormatExSize = 18;
			averageBytesPerSecond = frameRate * nChannels * blockAlign;
			writeInt( waveFormatExSize );
			writeShort( (short) 7 ); // mu-law
		}
		else
		{
			writeInt( waveFormatExSize );
			averageBytesPerSecond = frameRate * nChannels * blockAlign;
			writeShort( (short) 1 ); // a_wFormatTag = PCM
		}
		writeShort( (short) nChannels );
		writeInt( frameRate );
		writeInt( averageBytesPerSecond );
		writeShort( (short) (frameSize) ); // align to frame, not sample
		writeShort( (short) bitsPerSample );
		if( format == IMA_ADPCM )
		{
			writeShort( (short) 2 ); // extra size
			writeShort( (short) samplesPerBlock );
		}
		else if( format == MULAW )
		{
			writeShort( (short) 0 ); // extra size
		}
	}

	// Data chunk header.
	private void writeDataHeader(int dataSize) throws IOException
	{
		writeByte( 'd' );
		writeByte( 'a' );
		writeByte( 't' );
		writeByte( 'a' );
		writeInt( dataSize );
	}

	private void writeSampleData( short [] samples, int offset, int count )
		throws IOException
	{
		encoder.writeSamples( out, samples, offset, count );
	}

	private void flushEncoder() throws IOException
	{
		encoder.flush( out );
	}

	private void writeRiffHeader( int ckSize ) throws IOException
	{
		writeByte( 'R' );
		writeByte( 'I' );
		writeByte( 'F' );
		writeByte( 'F' );
		writeInt( ckSize - 8 ); // does not count "RIFF" and ckSize
		writeByte( 'W' );
		writeByte( 'A' );
		writeByte( 'V' );
		writeByte( 'E' );
			  
	}
	

	/** Write samples to a WAV file.<br>
	* This is a convenience method that calls other low-level methods.
	* <p>Example:<br>
	* <tt><pre>
    * // Save an existing array.
	* OutputStream outputStream = new BufferedOutputStream(new FileOutputStream( "Ah.wav" ));<br>
	* new WavWriter( outputStream, WavWriter.PCM16 ).write( shortData, 1, 44100 ); 
    * </pre></tt>
	*/
	public void write( short [] samples, int nChannels, int frameRate ) throws IOException
	{
		writeStream( samples, 0, samples.length, nChannels, frameRate );
	}
}
