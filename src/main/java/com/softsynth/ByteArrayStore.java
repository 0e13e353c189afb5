package com.softsynth;

/** MemoryByteStore under the name ByteWriteBuffer uses. */
public class ByteArrayStore extends MemoryByteStore
{
}
