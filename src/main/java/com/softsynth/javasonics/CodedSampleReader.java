/*
 * Decodes one mu-law byte per sample from a stream into 16-bit samples using MuLaw.decode.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

public class CodedSampleReader extends SampleReaderBase
{
	public int read( InputStream is, short [] samples, int offset, int count ) throws IOException
	{
		int v;
		int r;
		int end = offset + count;
		for( v=offset; v<end; v++ )
		{
			r = is.read();
			// At end of stream this returns -1 if nothing was stored, or otherwise the number of
			// samples stored so far.
			if( r < 0 ) return (v == offset) ? -1 : v - offset;
			samples[v] = (short) MuLaw.decode(r);
			if( LoopControl.breakFlag != 0 ) break;
		}

		return count;
	}
}
