package com.softsynth;

/** ByteTrack under the name ByteWriteBuffer uses. */
public interface ByteWriter extends ByteTrack
{
}
