package com.softsynth.javasonics.examples;

import com.softsynth.javasonics.AudioOutput;
import com.softsynth.javasonics.AudioOutputStream;
import com.softsynth.javasonics.DeviceUnavailableException;

/**
 * Play a sine wave through an AudioOutput.
 */
public class PlaySine {
	/** Play numSamples of a sine at sampleRate, advancing phaseIncrement radians per sample. */
	public void playSines(float sampleRate, int numSamples, double phaseIncrement)
			throws DeviceUnavailableException {
		AudioOutputStream output = new AudioOutput();
		output.setSampleRate(sampleRate);
		output.open();
		short[] block = new short[256];
		double phase = 0.0;
		for (int done = 0; done < numSamples;) {
			int n = Math.min(block.length, numSamples - done);
			for (int i = 0; i < n; i++) {
				block[i] = (short) (16384.0 * Math.sin(phase));
				phase += phaseIncrement;
			}
			output.write(block, 0, n);
			done += n;
		}
		output.close();
	}
}
