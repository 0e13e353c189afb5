package com.softsynth.javasonics.recplay;

import java.util.Observable;

/**
 * Base of the sample buffers: length, read, envelope and index/time over mono 16-bit frames.
 * Observers are told when samples are written.
 */
public abstract class SampleBuffer extends Observable implements SampleSource
{
	protected int capacity;
	private boolean editable;
	private double frameRate = 22050.0;

	public abstract void write (short[] samples, int start, int length);

	/** Copy length samples from offset in the buffer into samples[start...]. */
	public abstract void readInto (int offset, short[] samples, int start, int length);

	public abstract int getLength ();

	/** Append samples at the end, as RecordSink does while recording. */
	public void appendShorts (short[] samples, int start, int length)
	{
		int offset = getLength();
		write(samples, start, length);
		notifyWritten(offset, length);
	}

	public void notifyWritten (int offset, int length)
	{
		setChanged();
		notifyObservers();
	}

	public void setEditable (boolean editable)
	{
		this.editable = editable;
	}

	public double getFrameRate ()
	{
		return frameRate;
	}

	public void setFrameRate (double frameRate)
	{
		this.frameRate = frameRate;
	}

	public double indexToTime (int index)
	{
		return index / frameRate;
	}

	/** Round index to the nearest multiple of quantum. */
	public int alignIndex (int index, int quantum)
	{
		return ((index + (quantum / 2)) / quantum) * quantum;
	}

	/** Lowest and highest sample of each of width equal slices of the buffer. */
	public EnvelopeData getSnapshot (int width)
	{
		EnvelopeData envelope = new EnvelopeData(width);
		int length = getLength();
		envelope.sampleCount = length;
		if (length == 0) return envelope;
		short[] samples = new short[length];
		readInto(0, samples, 0, length);
		for (int x = 0; x < width; x++) {
			int from = (int) (((long) x * length) / width);
			int to = (int) (((long) (x + 1) * length) / width);
			if (to <= from) to = Math.min(from + 1, length);
			short low = samples[from];
			short high = low;
			for (int i = from + 1; i < to; i++) {
				if (samples[i] < low) low = samples[i];
				if (samples[i] > high) high = samples[i];
			}
			envelope.minValues[x] = low;
			envelope.maxValues[x] = high;
		}
		return envelope;
	}

	public int getNumFrames ()
	{
		return getLength();
	}

	public EnvelopeData getEnvelope (int width)
	{
		return getSnapshot(width);
	}

	public void read (int start, short[] samples, int offset, int length)
	{
		readInto(start, samples, offset, length);
	}

	public double frameToTime (int frame)
	{
		return indexToTime(frame);
	}

	public int quantize (int frame, int quantum)
	{
		return alignIndex(frame, quantum);
	}
}
