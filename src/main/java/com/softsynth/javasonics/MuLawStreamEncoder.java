package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  Convert 16-bit shorts into eight bit mu-law samples.
 */
public class MuLawStreamEncoder implements BlockStream {

	/** Do nothing for unpacked bytes. */
	public int byteLengthFor(int numBytes) {
		return numBytes;
	}
	/** Just encode shorts to bytes immediately. */
	public void writeSamples(OutputStream os, short[] data, int offset, int count) throws IOException {
		for (int i = offset, n = 0; (n < count); i += 1, n++) {
			os.write(MuLaw.encode(data[i]));
		}
	}

	/** Nothing to flush. */
	public void flush(OutputStream os) throws IOException {
	}
}
