/*
 * Per-column maximum and minimum sample arrays of one length, plus a sample count.
 */
package com.softsynth.javasonics.recplay;

public class EnvelopeData {
	public EnvelopeData(int length)
	{
		maxValues = new short[length];
		minValues = new short[length];
	}
	public short[] maxValues;
	public short[] minValues;
	public int sampleCount;
}
