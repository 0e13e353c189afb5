/*
 * Adapts a SampleStream to the SampleBuffer interface, so writes, reads and length all go through
 * the wrapped stream, whose fill is the buffer's length. readAt only appends at the current end,
 * while readInto and readReversed copy stored samples out. reset restarts the stream and stop
 * stops it.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.SampleStream;
import com.softsynth.ShortArrayQueue;

public class SourceBuffer
extends SampleBuffer
{
/*
**    Wrapper for a SampleStream.
*/

	SampleStream source;
	private static String text = decode("");

	/**
	 * Each character is XORed with a key that cycles through five values by position, and the
	 * result is interned.
	 */
	private static String decode (String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0: key = 54; break;
				case 1: key = 13; break;
				case 2: key = 120; break;
				case 3: key = 23; break;
				default: key = 119; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public SourceBuffer (SampleStream source, int capacity)
	{
		this.capacity = capacity;
		this.source = source;
	}

	/* Use an empty ShortArrayQueue with the given capacity as the source. */
	public SourceBuffer (int capacity)
	{
		this(new ShortArrayQueue(capacity), capacity);
	}

	/* Use a ShortArrayQueue holding the given samples as the source. */
	public SourceBuffer (short samples[])
	{
		this(new ShortArrayQueue(samples), samples.length);
	}

	public void stop ()
	{
		source.stop();
	}

	public void write (short[] samples, int start, int length)
	{
		source.write(samples, start, length);
	}

	/**
	 * This appends rather than reads. It throws unless offset equals the current fill, so data can
	 * only be extended at its end.
	 */
	public synchronized void readAt (int offset, short samples[], int start, int length)
	{
		/*
		 * Only writing at the current end of the data is allowed.
		 */
		if (offset != source.getFill()) {
			throw new RuntimeException(text);
		}
		source.write(samples, start, length);
	}
	
	public void readInto (int offset, short[] samples, int start, int length)
	{
		source.readAt(offset, samples, start, length);
	}
	
	/**
	 * Swaps pairs from both ends toward the middle. For start 2 and length 5, indexes 2↔6 and 3↔5
	 * swap, and 4 stays in place.
	 */
	private void reverse (short[] samples, int start, int length)
	{
		for (int is = start; is < (start + length / 2); is++) {
			int ie = ((start + length - (is - start)) - 1);
			short s = samples[is];
			samples[is] = samples[ie];
			samples[ie] = s;
		}
	}
	
	/**
	 * The reversal is done in place after the read, so the sample at offset ends up last in the
	 * span.
	 */
	public synchronized void readReversed (int offset, short[] samples, int start, int length)
	{
		source.readAt(offset, samples, start, length);
		reverse(samples, start, length);
	}
	
	public void close ()
	{
	}

	public int getLength ()
	{
		return source.getFill();
	}

	public synchronized void reset ()
	{
		source.start();
	}
}
