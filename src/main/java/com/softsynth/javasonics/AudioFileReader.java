package com.softsynth.javasonics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Base class for audio file readers.
 * Provides an abstract interface for a file containing audio.
 */
public abstract class AudioFileReader extends AudioFormat implements AudioSource {
	protected byte buffer[];
	boolean keepData;
	long dataSize;
	Decoder decoder;
	protected int bitsPerSample;
	protected int bytesPerFrame;
	protected int dataOffset;
	SampleReader reader = null;
	
	/** Samples are scaled into integers or floats so that they have this range.
	 * Samples read from the AudioReader will be between plus and minus this value.
	 */
	public static final float SCALE = 32768.0f;

	private static String messages[] = {
		decodeString( "" ),
		decodeString( "" ),
	};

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
				key = 125;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	/** factory method to create an appropriate subclass of AudioFileReader.
	 * The file type is determined from the file path.
	 */
	public static AudioFileReader create( String filePath ) throws IOException
	{
		AudioFileReader reader;
		switch( AudioFormat.getFileType( filePath ) )
		{
		case 1:
			reader = new AiffFileReader();
			break;
		case 2:
			reader = new WavFileReader();
			break;
		default:
			throw new IOException( messages[1] + filePath);
		}

		return reader;
	}

	public long getDataLength()
	{
		return dataSize;
	}

	abstract Decoder createDecoder(InputStream inputStream);

	/** Take the decoder's sample reader and keep the sample data if it is stored. */
	void writeFramesRange( Decoder d, int numBytes, int bytesPerFrame, int numFrames ) throws IOException
	{
		reader = d.reader;
		bitsPerSample = d.bits;
		this.bytesPerFrame = bytesPerFrame;
		dataOffset = (int) d.getPosition();
		dataSize = numBytes;
		frameCount = numFrames;
		buffer = d.readData( numBytes, keepData );
	}
	
	/** Read directly from the open stream and convert codec sample data to shorts.
	 * Streaming on demand.
	 */
	public int read( InputStream inputStream,
		short [] buffer, int offset, int numSamples ) throws IOException
	{
		if( reader == null )
		{
			throw new IOException( messages[0] );
		}
		return reader.read( inputStream, buffer, offset, numSamples );
	}

	/** Read directly from the open stream and convert codec sample data to floats.
	 * Streaming on demand.
	 * @see #SCALE
	 */
	public int read( InputStream inputStream,
		float [] buffer, int offset, int numSamples ) throws IOException
	{
		if( reader == null )
		{
			throw new IOException( messages[0] );
		}
		return reader.read( inputStream, buffer, offset, numSamples );
	}

	/** Load entire audio.
	 */
	public void load( InputStream inputStream ) throws IOException
	{
		load( inputStream, true );
	}

	/** Load entire audio.
	 * The samples are stored only if storeBlocks is true.
	 */
	public void load( InputStream inputStream, boolean storeBlocks ) throws IOException
	{
		samples = readShorts( inputStream, storeBlocks );
	}

	/** Return audio samples as shorts.
	 * This method allows the audio to be loaded as shorts instead of floats.
	 * Uses half as much memory.
	 * @see #SCALE
	 */
	public short [] readShorts( InputStream inputStream, boolean storeBlocks ) throws IOException
	{
		byte [] rawData = readAll( inputStream, storeBlocks );
		
		short data[] = null;
		if(  storeBlocks && ( frameCount > 0 ) )
		{
			int numSamples = getSampleCount();
			data = new short [ numSamples ];
			InputStream inputBuffer = new ByteArrayInputStream( rawData );
			read( inputBuffer, data, 0, numSamples );
		}
		return data;
	}

	/** Return audio samples as floats.
	 * @return float array containing audio samples or null if no samples were kept.
	 * @see #SCALE
	 */
	public float [] readFloats( InputStream inputStream ) throws IOException
	{
		byte [] rawData = readAll( inputStream, true );
		
		float data[] = null;
		if( keepData && ( frameCount > 0 ) )
		{
			int numFloatSamples = getSampleCount();
			data = new float [ numFloatSamples ];
			InputStream inputBuffer =
				new ByteArrayInputStream( rawData );
			read( inputBuffer, data, 0, numFloatSamples );
		}
		return data;
	}
	
	/** Load entire audio file and return the raw data.
	 */
	public byte [] readAll( InputStream inputStream, boolean storeData ) throws IOException
	{
		keepData = storeData;
		
		/* Now we load the sound data into a buffer. */
		decoder = createDecoder(inputStream);
		decoder.attach( this );

		byte [] data = buffer;
		
		// If we don't let go of the buffer, it cannot be garbage collected.
		buffer = null;
		decoder = null;
		return data;
	}
	
	/** Return the number of bytes in the stream, or zero when not loading.
	 */
	public synchronized long getTotalSize()
	{
		Decoder currentDecoder = decoder;
		if( currentDecoder != null )
		{
			return currentDecoder.getAvailable();
		} else {
			return 0;
		}
	}
	
	/** Return the current byte position in the data stream, or zero when not loading.
	 */
	public synchronized long getPosition()
	{
		Decoder currentDecoder = decoder;
		if( currentDecoder != null )
		{
			return currentDecoder.getPosition();
		} else {
			return 0;
		}
	}
}
