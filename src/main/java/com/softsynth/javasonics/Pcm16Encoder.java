/*
 * Writes each sample as two bytes, low byte first, and keeps no state between calls, so the
 * inherited flush writes nothing.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/** Writes 16-bit samples as little-endian bytes.
 * @see WavWriter
 */
class Pcm16Encoder extends EncoderBase
{
	public int byteLengthFor( int numSamples )
	{
		return 2 * numSamples;
	}

	public void writeSamples( OutputStream os, short[] data, int offset, int count ) throws IOException
	{
		for( int i = offset; i < offset + count; i++ )
		{
			// OutputStream.write keeps only the low 8 bits, so no mask is needed; sample -2
			// (0xFFFE) gives 0xFE then 0xFF.
			os.write( data[i] );
			os.write( data[i] >> 8 );
		}
	}
}
