package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

/** Base of the encoders that hold nothing back. */
abstract class EncoderBase implements BlockStream
{
	public void flush( OutputStream os ) throws IOException
	{
	}
}
