package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/** Encodes 16-bit samples into the bytes of a WAV file's data chunk. */
interface BlockStream
{
	/** Number of data bytes that numSamples samples (all channels) take. */
	public int byteLengthFor( int numSamples );

	public void writeSamples( OutputStream os, short[] data, int offset, int count ) throws IOException;

	/** Write whatever is still held back. */
	public void flush( OutputStream os ) throws IOException;
}
