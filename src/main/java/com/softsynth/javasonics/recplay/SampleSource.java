package com.softsynth.javasonics.recplay;

/**
 * The read side of a SampleBuffer under the names the recorder's view uses.
 */
public interface SampleSource
{
	public int getNumFrames();

	public EnvelopeData getEnvelope(int width);

	public void read(int start, short[] samples, int offset, int length);

	public double frameToTime(int frame);

	public int quantize(int frame, int quantum);
}
