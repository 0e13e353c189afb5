package com.softsynth.javasonics;

/**
 * Public face of an audio output: open it, write 16-bit samples, then close it to play what
 * is left, or stop it to drop what is left.
 */
public interface AudioOutputStream {
	public void open() throws DeviceUnavailableException;

	public int write(short data[], int offset, int count);

	public void setSampleRate(float rate);

	public void close();

	public void stop();
}
