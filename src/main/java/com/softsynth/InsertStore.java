/*
 * Presents a base sink as if the bytes [start, start+length) were removed, by shifting reads that
 * land past the cut, while writes, size and start() go through to the base.
 */
package com.softsynth;

/** The bytes of a base sink with the range [start, start+length) cut out.
 *  Writes append to the base.
 */
public class InsertStore implements ByteStore
{
    private ByteSink base;
    private int start;
    private int length;

    public InsertStore( ByteSink base, int start, int length )
    {
        this.base = base;
        this.start = start;
        this.length = length;
    }

    public void write( byte buffer[], int offset, int numBytes )
    {
        base.write( buffer, offset, numBytes );
    }

    /** Copy bytes out, skipping the cut range. */
    public synchronized void readAt( int position, byte buffer[], int offset, int numBytes )
    {
        // A read that begins before the cut takes the bytes up to start from the base and takes
        // the rest from position + length. With start 100 and length 20, reading 30 bytes at 90
        // copies base bytes 90..99 and then 120..139.
        if( position < start )
        {
            int n = Math.min( numBytes, start - position );
            base.readAt( position, buffer, offset, n );
            position += n;
            offset += n;
            numBytes -= n;
        }
        if( numBytes > 0 )
        {
            base.readAt( position + length, buffer, offset, numBytes );
        }
    }

    public void read( int position, byte buffer[], int offset, int numBytes )
    {
        readAt( position, buffer, offset, numBytes );
    }

    public int size()
    {
        return base.size() - length;
    }

    public void start()
    {
        base.start();
    }

    public void clear()
    {
        start();
    }

    public void stop()
    {
    }
}
