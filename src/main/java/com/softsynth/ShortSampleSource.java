package com.softsynth;

/** Container of short samples that can read samples for processing. */
public interface ShortSampleSource extends ShortSink
{
	/** Cut count samples starting at position. */
	public void removeRange( int position, int count );
	/** Insert numSamples samples from buff[offset] before position pos. */
	public void insertRange( int pos, short buff[], int offset, int numSamples );
}
