package com.softsynth.javasonics;

import java.io.IOException;

/** Format of the audio in a file (channels, rate, frames) and its samples once loaded.
 * A Decoder fills it in.
 */
public abstract class AudioFormat
{
	protected short[] samples;
	protected int channels;
	protected int sampleRate;
	protected int frameCount;

	/** Type of a name ending in wav (1) or au (2), else 0. */
	static int getFormatType( String name )
	{
		name = name.toLowerCase();
		if( name.endsWith( "wav" ) ) return 1;
		if( name.endsWith( "au" ) ) return 2;
		return 0;
	}

	/** Type of a path ending in aif or aiff (1) or wav (2), else 0. */
	static int getFileType( String path )
	{
		path = path.toLowerCase();
		if( path.endsWith( "aif" ) || path.endsWith( "aiff" ) ) return 1;
		if( path.endsWith( "wav" ) ) return 2;
		return 0;
	}

	/** Frames per second, as the file's header gives it. */
	public int getSampleRate()
	{
		return sampleRate;
	}

	/** Number of samples of all channels. */
	public int getSampleCount()
	{
		return frameCount * channels;
	}

	/** Called by the Decoder at len bytes of sample data in frames of bytesPerFrame bytes. */
	void writeFrames( Decoder d, int len, int bytesPerFrame ) throws IOException
	{
		writeFramesRange( d, len, bytesPerFrame, len / bytesPerFrame );
	}

	/** Called by the Decoder at numBytes bytes of sample data, in frames of bytesPerFrame bytes,
	 * numFrames of them: take the Decoder's sample reader and keep or skip the data.
	 */
	abstract void writeFramesRange( Decoder d, int numBytes, int bytesPerFrame, int numFrames ) throws IOException;

	/** Peak level of the first channel of the loaded samples, 0.0 to 1.0. */
	public double getLeftLevel()
	{
		return getLevel( 0 );
	}

	/** Peak level of the last channel of the loaded samples, 0.0 to 1.0. */
	public double getRightLevel()
	{
		return getLevel( channels - 1 );
	}

	private double getLevel( int channel )
	{
		int peak = 0;
		for( int i = channel; samples != null && i < samples.length; i += channels )
			peak = Math.max( peak, Math.abs( samples[i] ) );
		return peak / 32768.0;
	}
}
