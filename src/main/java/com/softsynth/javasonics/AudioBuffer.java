package com.softsynth.javasonics;

/**
 * Bounded FIFO of encoded bytes between an audio output's writer and the thread that plays them.
 * put() waits while the buffer is full; once closed, put() drops and get() returns what is left,
 * then -1.
 */
public class AudioBuffer {
	public static boolean breakFlag;
	private final byte[] data;
	private int readIndex;
	private int count;
	private long total;
	private boolean closed;

	public AudioBuffer(int capacity) {
		data = new byte[capacity];
	}

	public synchronized void put(byte value) {
		while ((count == data.length) && !closed) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		if (closed) return;
		data[(readIndex + count) % data.length] = value;
		total++;
		if (count++ == 0) notifyAll();
	}

	/** Wait for bytes, move up to max of them into out. Returns the count, or -1 when closed and empty. */
	public synchronized int get(byte[] out, int max) {
		while ((count == 0) && !closed) {
			try {
				wait();
			} catch (InterruptedException e) {
				return -1;
			}
		}
		if (count == 0) return -1;
		int n = (max < count) ? max : count;
		for (int i = 0; i < n; i++) {
			out[i] = data[readIndex];
			readIndex = (readIndex + 1) % data.length;
		}
		count -= n;
		notifyAll();
		return n;
	}

	/** Bytes put since the buffer was made. */
	public synchronized long getTotal() {
		return total;
	}

	public synchronized int available() {
		return count;
	}

	public int getCapacity() {
		return data.length;
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	public synchronized void clear() {
		count = 0;
		notifyAll();
	}
}
