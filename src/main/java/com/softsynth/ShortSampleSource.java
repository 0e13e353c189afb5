package com.softsynth;

/** Container of short samples that can read samples for processing. */
public interface ShortSampleSource extends ShortSink
{
	/** Store a sample value. */
	public void setValue( int position, int value );
	/** Read a block of samples starting at pos from source. */
	public void readShorts( int pos, short buff[], int offset, int numSamples );
}
