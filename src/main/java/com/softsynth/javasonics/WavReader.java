/*
 * Supplies AudioReader with a WavDecoder over the given stream.
 */
package com.softsynth.javasonics;

import java.io.InputStream;

/** Reads WAV files. */
class WavReader extends AudioReader
{
	Decoder createDecoder( InputStream is )
	{
		return new WavDecoder( is );
	}
}
