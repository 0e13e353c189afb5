package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/** Converts coded sample data from a stream into samples in the range of AudioReader.SCALE. */
interface SampleReader
{
	public int read( InputStream is, short[] data, int offset, int count ) throws IOException;

	public int read( InputStream is, float[] data, int offset, int count ) throws IOException;
}
