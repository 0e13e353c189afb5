package com.softsynth.javasonics;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Sound-device side of an audio output. open() gets a 16-bit mono line from the default mixer
 * at sampleRate; a thread decodes the mu-law bytes the subclass puts in buffer and plays them.
 */
public abstract class AudioOutputBase implements Runnable {
	protected volatile AudioBuffer buffer;
	protected float sampleRate = 8000.0f;
	private SourceDataLine line;
	private volatile Thread thread;
	private volatile boolean stopped;

	public void open() throws DeviceUnavailableException {
		AudioFormat format = new AudioFormat(sampleRate, 16, 1, true, false);
		try {
			line = AudioSystem.getSourceDataLine(format);
			// A quarter second of line buffer.
			line.open(format, 2 * (int) (sampleRate / 4));
		} catch (Exception e) {
			// LineUnavailableException, or IllegalArgumentException when no mixer has such a line.
			throw new DeviceUnavailableException(e.toString());
		}
		line.start();
		stopped = false;
		thread = new Thread(this);
		thread.start();
	}

	public int getBufferSizeInFrames() {
		return buffer.getCapacity();
	}

	public int getSamplesPerFrame() {
		return 1;
	}

	public int availableSamples() {
		return buffer.available();
	}

	/** Samples written since open(), whether played yet or not. */
	public long getWrittenSamples() {
		AudioBuffer b = buffer;
		return (b == null) ? 0 : b.getTotal();
	}

	/**
	 * Samples the line has played since open(), never more than were written (a line that runs
	 * dry may count on); once it is closed, all that were written.
	 */
	public long getPlayedSamples() {
		SourceDataLine l = line;
		long written = getWrittenSamples();
		return ((l == null) || !l.isOpen()) ? written : Math.min(written, l.getLongFramePosition());
	}

	/** Play what is buffered, then close the line. */
	public void close() {
		finish(false);
	}

	/** Drop what is buffered and close the line at once. */
	public void stop() {
		finish(true);
	}

	private void finish(boolean drop) {
		Thread t = thread;
		AudioBuffer b = buffer;
		if (drop && (line != null) && line.isOpen()) {
			// Also ends a close() that is draining the line.
			stopped = true;
			if (b != null) b.clear();
			line.stop();
			line.flush();
		}
		if (t == null) return;
		thread = null;
		if (b == null) stopped = true;
		else b.close();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!drop) line.drain();
		line.stop();
		line.close();
	}

	public void run() {
		byte[] in = new byte[512];
		byte[] out = new byte[2 * in.length];
		while (!stopped) {
			AudioBuffer b = buffer;
			if (b == null) {
				// The subclass makes the buffer right after open() returns.
				Thread.yield();
				continue;
			}
			int n = b.get(in, in.length);
			if (n < 0) break;
			for (int i = 0; i < n; i++) {
				int sample = MuLaw.decode(in[i]);
				out[2 * i] = (byte) sample;
				out[2 * i + 1] = (byte) (sample >> 8);
			}
			line.write(out, 0, 2 * n);
		}
	}
}
