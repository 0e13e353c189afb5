package com.softsynth.javasonics;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Parses the container of an audio file: fills in the AudioFormat, then hands it the
 * sample data together with the SampleReader for their coding.
 */
abstract class Decoder
{
	private InputStream in;
	private volatile long position;
	/** Bytes in the stream, known once the header is read. */
	long total;
	SampleReader reader;
	int bits;

	Decoder( InputStream in )
	{
		this.in = in;
	}

	/** Read the whole stream into the format. */
	abstract void attach( AudioFormat format ) throws IOException;

	long getAvailable()
	{
		return total;
	}

	long getPosition()
	{
		return position;
	}

	int read8() throws IOException
	{
		int b = in.read();
		if( b < 0 ) throw new EOFException();
		position++;
		return b;
	}

	/** Read a little-endian integer of n bytes. */
	int readLittle( int n ) throws IOException
	{
		int v = 0;
		for( int i = 0; i < n; i++ ) v |= read8() << (8 * i);
		return v;
	}

	/** Read a big-endian integer of n bytes. */
	int readBig( int n ) throws IOException
	{
		int v = 0;
		for( int i = 0; i < n; i++ ) v = (v << 8) | read8();
		return v;
	}

	void skip( long n ) throws IOException
	{
		while( n > 0 )
		{
			long k = in.skip( n );
			if( k > 0 )
			{
				position += k;
				n -= k;
			}
			else
			{
				read8();
				n--;
			}
		}
	}

	/** Read numBytes of sample data, or skip them and return null if they are not kept. */
	byte[] readData( int numBytes, boolean keep ) throws IOException
	{
		if( !keep )
		{
			skip( numBytes );
			return null;
		}
		byte[] data = new byte[numBytes];
		int n = 0;
		while( n < numBytes )
		{
			int k = in.read( data, n, numBytes - n );
			if( k < 0 ) throw new EOFException();
			n += k;
			position += k;
		}
		return data;
	}
}
