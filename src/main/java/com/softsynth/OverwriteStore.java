package com.softsynth;

/** ConcatSource under the names SoundTrack uses: bytes written through
 *  overwrite() go into the second sink, which stands at the split position.
 */
public class OverwriteStore extends ConcatSource implements ByteStore
{
    public OverwriteStore( ByteSink first, ByteSink second, int start )
    {
        super( first, second, start );
    }

    /** Position where the next overwrite() continues this edit. */
    public int getStart()
    {
        return combinedLength();
    }

    public void overwrite( byte buffer[], int offset, int numBytes )
    {
        writeSecond( buffer, offset, numBytes );
    }

    public void read( int position, byte buffer[], int offset, int numBytes )
    {
        readAt( position, buffer, offset, numBytes );
    }

    public void clear()
    {
        start();
    }
}
