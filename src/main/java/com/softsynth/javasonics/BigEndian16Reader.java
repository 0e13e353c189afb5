/*
 * Reads signed 16-bit big-endian samples from a stream into a short array, taking the high byte
 * first and then the low byte for each sample.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

class BigEndian16Reader extends SampleReaderBase
{
	public int read( InputStream is, short [] samples, int offset, int count ) throws IOException
	{
		int v;
		int r;
		int end = offset + count;
		for( v=offset; v<end; v++ )
		{
			r =  is.read() << 8;
			int low = is.read();
			// At end of stream this returns -1 if no sample was stored yet, or otherwise the
			// number of samples stored so far.
			if( low < 0 ) return (v == offset) ? -1 : v - offset;
			r |= (low & 0x00FF );
			samples[v] = (short) r;
			if( LoopControl.breakFlag != 0 ) break;
		}

		return count;
	}
}
