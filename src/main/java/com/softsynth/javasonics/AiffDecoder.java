package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/** Parses an AIFF file: 8 and 16 bit PCM. */
class AiffDecoder extends Decoder
{
	AiffDecoder( InputStream in )
	{
		super( in );
	}

	void attach( AudioFormat format ) throws IOException
	{
		if( readBig( 4 ) != 0x464F524D ) throw new IOException( "no FORM header" );
		total = (readBig( 4 ) & 0xFFFFFFFFL) + 8;
		readBig( 4 ); // AIFF
		int frames = 0;
		while( true )
		{
			int id = readBig( 4 );
			int size = readBig( 4 );
			if( id == 0x434F4D4D ) // COMM
			{
				format.channels = readBig( 2 );
				frames = readBig( 4 );
				bits = readBig( 2 );
				// The rate is an 80-bit extended float: 15-bit exponent, then the mantissa
				// with its binary point after the top bit.
				int exponent = readBig( 2 ) & 0x7FFF;
				format.sampleRate = (int) ((readBig( 4 ) & 0xFFFFFFFFL) >> (16383 + 31 - exponent));
				skip( size - 14 + (size & 1) );
			}
			else if( id == 0x53534E44 ) // SSND
			{
				int offset = readBig( 4 );
				readBig( 4 ); // block size
				skip( offset );
				if( bits == 8 ) reader = new SignedByteSampleReader();
				else if( bits == 16 ) reader = new BigEndianSampleReader();
				else throw new IOException( "unsupported AIFF sample size " + bits );
				format.writeFramesRange( this, size - 8 - offset, format.channels * bits / 8, frames );
				return;
			}
			else skip( size + (size & 1) );
		}
	}
}
