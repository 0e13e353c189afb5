package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/** Base of the readers that decode into shorts; floats are those shorts. */
abstract class SampleReaderBase implements SampleReader
{
	public int read( InputStream is, float[] data, int offset, int count ) throws IOException
	{
		short[] shorts = new short[count];
		int n = read( is, shorts, 0, count );
		for( int i = 0; i < n; i++ ) data[offset + i] = shorts[i];
		return n;
	}
}
