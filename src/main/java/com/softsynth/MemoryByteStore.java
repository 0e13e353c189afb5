/*
 * Appends bytes to a growing array and reads them back by position. Resetting sets the count to
 * zero and keeps the array.
 */
package com.softsynth;

/** Bytes held in one array that grows as they are appended. */
public class MemoryByteStore implements ByteStore
{
    private byte[] data = new byte[1024];
    private int count;

    public synchronized void write( byte buffer[], int offset, int numBytes )
    {
        if( count + numBytes > data.length )
        {
            // Capacity at least doubles: with 1024 bytes and count 1000, writing 100 grows the
            // array to 2048, while writing 5000 grows it straight to 6000.
            byte[] bigger = new byte[Math.max( 2 * data.length, count + numBytes )];
            System.arraycopy( data, 0, bigger, 0, count );
            data = bigger;
        }
        System.arraycopy( buffer, offset, data, count, numBytes );
        count += numBytes;
    }

    /** Copy bytes out, starting at position. */
    public synchronized void readAt( int position, byte buffer[], int offset, int numBytes )
    {
        System.arraycopy( data, position, buffer, offset, numBytes );
    }

    public void read( int position, byte buffer[], int offset, int numBytes )
    {
        readAt( position, buffer, offset, numBytes );
    }

    public synchronized int size()
    {
        return count;
    }

    public synchronized void start()
    {
        // The array keeps its size and its old bytes, which later writes overwrite from index 0.
        count = 0;
    }

    public void clear()
    {
        start();
    }

    public void stop()
    {
    }
}
