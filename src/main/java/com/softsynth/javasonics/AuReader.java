/*
 * Returns a new AuDecoder over each stream passed to createDecoder, leaving AU parsing to it.
 */
package com.softsynth.javasonics;

import java.io.InputStream;

/** Reads AU files. */
class AuReader extends AudioReader
{
	Decoder createDecoder( InputStream is )
	{
		return new AuDecoder( is );
	}
}
