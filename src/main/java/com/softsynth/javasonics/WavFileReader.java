/*
 * Supplies AudioFileReader with a WavDecoder over the given stream.
 */
package com.softsynth.javasonics;

import java.io.InputStream;

/** Reads WAV files. */
class WavFileReader extends AudioFileReader
{
	Decoder createDecoder( InputStream inputStream )
	{
		return new WavDecoder( inputStream );
	}
}
