package com.softsynth;

/** SampleStream held in one array of fixed size. */
public class ShortArrayQueue implements SampleStream
{
    private short[] samples;
    private int fill;

    public ShortArrayQueue( int capacity )
    {
        samples = new short[capacity];
    }

    /** Queue holding the given samples. */
    public ShortArrayQueue( short[] samples )
    {
        this.samples = samples;
        fill = samples.length;
    }

    /** Append; more than the array holds throws. */
    public synchronized void write( short[] array, int start, int count )
    {
        System.arraycopy( array, start, samples, fill, count );
        fill += count;
    }

    /** Copy count samples from position time out into array. */
    public synchronized void readAt( int time, short[] array, int start, int count )
    {
        System.arraycopy( samples, time, array, start, count );
    }

    public int getFill()
    {
        return fill;
    }

    public synchronized void start()
    {
        fill = 0;
    }

    public void stop()
    {
    }
}
