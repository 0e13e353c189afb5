package com.softsynth;

/** InsertStore under the name ByteWriteBuffer uses: the sink with a range cut out. */
public class ByteRangeStore extends InsertStore
{
	public ByteRangeStore( ByteSink base, int start, int length )
	{
		super( base, start, length );
	}
}
