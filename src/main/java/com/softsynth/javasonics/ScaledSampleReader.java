/*
 * Base for readers whose subclasses return each sample as an int with its data in the top bits; it
 * scales those ints to shorts or floats and stops early when LoopControl.breakFlag is nonzero.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

abstract class ScaledSampleReader implements SampleReader
{
	public abstract int readSample( InputStream is ) throws IOException;

	public int read( InputStream is, short [] data, int offset, int count ) throws IOException
	{
		int v;
		int value;
		int end = offset + count;

		for( v=offset; v<end; v++ )
		{
			value = readSample( is );
			// The arithmetic shift keeps the top 16 bits with their sign, so 0x03020100 becomes
			// 770.
			data[v] = (short) (value >> 16);
			if( LoopControl.breakFlag != 0 ) break;
		}

		return count;
	}

	public int read( InputStream is, float [] data, int offset, int count ) throws IOException
	{
		int v;
		// Dividing by 65536 keeps the bits below the top 16 as a fraction, so 0x03020100 gives
		// 770.00390625, on the same scale as the short result.
		final float scalar = (float) (1.0 / 65536);
		int end = offset + count;

		for( v=offset; v<end; v++ )
		{
			data[v] = readSample(is) * scalar;
			if( LoopControl.breakFlag != 0 ) break;
		}

		return count;
	}
}
