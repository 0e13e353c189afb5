package com.softsynth;

/** A sample queue whose contents can be cut and inserted into. */
public interface ShortEditor
{
    /** Cut amount samples starting at offset. */
    public void removeRange( int offset, int amount );

    /** Insert amount samples from samples[index] before position offset. */
    public void insertRange( int offset, short[] samples, int index, int amount );
}
