/*
 * Returns a new AiffDecoder over the stream passed to createDecoder, leaving AIFF parsing to that
 * decoder.
 */
package com.softsynth.javasonics;

import java.io.InputStream;

/** Reads AIFF files. */
class AiffFileReader extends AudioFileReader
{
	Decoder createDecoder( InputStream inputStream )
	{
		return new AiffDecoder( inputStream );
	}
}
