/*
 * Reads the 24-byte AU header, skips to the sample data, picks a sample reader for the coding and
 * hands the data range to AudioFormat.writeFrames.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/** Parses a Sun/NeXT AU file: mu-law, 8, 16 and 24 bit PCM. */
class AuDecoder extends Decoder
{
	AuDecoder( InputStream in )
	{
		super( in );
	}

	void attach( AudioFormat format ) throws IOException
	{
		if( readBig( 4 ) != 0x2E736E64 ) throw new IOException( "no AU header" );
		int offset = readBig( 4 );
		int size = readBig( 4 );
		int coding = readBig( 4 );
		format.sampleRate = readBig( 4 );
		format.channels = readBig( 4 );
		// AU marks an unknown length with an all-ones size, which is rejected here because
		// writeFrames needs the byte count.
		if( size == -1 ) throw new IOException( "AU data size unknown" );
		// The six header words already read take 24 bytes, so this skips whatever lies between
		// them and the data offset.
		skip( offset - 24 );
		total = offset + (size & 0xFFFFFFFFL);
		switch( coding )
		{
		case 1:
			reader = new CodedSampleReader();
			bits = 8;
			break;
		case 2:
			reader = new Raw8Reader();
			bits = 8;
			break;
		case 3:
			reader = new BigEndian16Reader();
			bits = 16;
			break;
		case 4:
			reader = new BigEndian32Reader();
			bits = 24;
			break;
		default:
			throw new IOException( "unsupported AU coding " + coding );
		}
		// Bytes per frame are channels times bits / 8, so stereo 16-bit gives 4, and 4000 data
		// bytes make 1000 frames.
		format.writeFrames( this, size, format.channels * bits / 8 );
	}
}
