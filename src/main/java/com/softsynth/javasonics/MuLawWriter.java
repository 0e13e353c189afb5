package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/** Converts array of shorts to bytes using MuLaw encoding.
 * @see WavWriter
 */
public class MuLawWriter implements BlockStream {
	/** Return the data size in bytes, which equals the number of samples. */
	public int byteLengthFor( int data )
	{
		return data;
	}
	
	/** Convert a buffer of 16-bit shorts to 8-bit mu-law bytes.
	 */
	public void writeSamples( OutputStream out, 
			short [] samples, int offset, int length) 
			throws IOException
	{
		for( int i = offset; i < offset+length; i++ )
		{
			out.write(MuLawCodec.encode(samples[i]));
		}
	}

	public void flush( OutputStream out ) throws IOException
	{
	}
}
