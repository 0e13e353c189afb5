/*
 * Packs three little-endian bytes into the top 24 bits of an int, with the first byte landing in
 * bits 8-15.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

class LittleEndian24Reader extends ScaledSampleReader
{
	public int readSample( InputStream is ) throws IOException
	{
		int r;
		int v;
		r = is.read();
		v = (r & 0x00FF) << 8;
		r = is.read();
		v |= (r & 0x00FF) << 16;
		r = is.read();
		// Bytes 0x01,0x02,0x03 give 0x03020100, and ScaledSampleReader then keeps the top 16 bits,
		// 0x0302.
		v |= r << 24;
		return v;
	}
}
