package com.softsynth;

/** Editable track of bytes (SoundTrack; ByteWriteBuffer as ByteWriter). */
public interface ByteTrack
{
}
