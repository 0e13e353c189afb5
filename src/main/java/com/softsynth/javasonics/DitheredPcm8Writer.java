package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/** Converts array of shorts to bytes suitable for an 8 bit PCM file.
 * The samples are dithered to reduce quantization noise.
 * @see WavWriter
 */
class DitheredPcm8Writer extends EncoderBase {
	private int seed = 123;
	private int lastNoise = 0;
	private int prev1 = 0;
	private int prev2 = 0;
	
	private int nextNoise()
	{
		// generate random noise for dithering
		// A cheap random number scheme.
		seed = ((seed * 13709) + 13849) & 0xFFFF; // yields 0 to 65535
		int r = seed - lastNoise;  // yields +/-65535
		lastNoise = seed;
		return (r>>9); // scale to +/-127
	}
	
	/** Return the data size in bytes, which equals the number of samples. */
	public int byteLengthFor( int data )
	{
		return data;
	}
	
	/** Convert short to byte and add dither.
	 */
	public int ditherSample( int data )
	{
		int err = 2*prev1 - prev2;
		int shift = 8;
		err >>= 1;
		int temp = data + err;
		// dither
		int result = (temp + nextNoise() + (1<<7)) >> shift;
		prev2 = prev1;
		prev1 = temp - (result<<shift);
		int out = result + 128; // sign conversion
		if (out > 255)
		{
			out = 255;
		}
		else if( out < 0)
		{
			out = 0;
		}
		return out;
	}

	public void writeSamples( OutputStream out, 
   			short [] samples, int offset, int length) 
			throws IOException
	{
		for( int i = offset; i < offset+length; i++ )
		{
			out.write(ditherSample(samples[i]));
		}
	}
}
