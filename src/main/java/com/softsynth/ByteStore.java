package com.softsynth;

/** ByteSink under the names SoundTrack uses: read = readAt, clear = start. */
public interface ByteStore extends ByteSink
{
    /** Copy numBytes starting at position out into data. */
    public void read( int position, byte data[], int offset, int numBytes );

    public void clear();
}
