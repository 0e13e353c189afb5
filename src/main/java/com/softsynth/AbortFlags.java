package com.softsynth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Switch read by the short and byte buffers. An instance is an output that keeps the bytes
 * written to it until they are copied out with writeTo(). */
public class AbortFlags
{
	public static boolean aborted;

	private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

	public OutputStream getStream()
	{
		return stream;
	}

	public void close() throws IOException
	{
		stream.close();
	}

	public void writeTo(OutputStream out) throws IOException
	{
		stream.writeTo( out );
	}
}
