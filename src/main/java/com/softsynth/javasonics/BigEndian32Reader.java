package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

class BigEndian32Reader extends ScaledSampleReader
{
	/** Read three big-endian bytes into the top 24 bits of an int. */
	public int readSample( InputStream is ) throws IOException
	{
		int r;
		int v;
		r = is.read();
		v = r << 24;
		r = is.read();
		v |= (r & 0x00FF) << 16;
		r = is.read();
		v |= (r & 0x00FF) << 8;
		return v;
	}
}
