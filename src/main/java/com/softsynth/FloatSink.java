package com.softsynth;

/** Receives blocks of float samples. */
public interface FloatSink
{
    public void process( float[] data, int offset, int count );

    /** No more samples follow: pass on what is held. */
    public void finish();
}
