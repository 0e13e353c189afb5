package com.softsynth.javasonics;

import java.io.IOException;
import java.io.OutputStream;

class DitherEncoder extends EncoderBase {

	private int seed = 123;
	private int previousSeed = 0;
	private int lastError = 0;
	private int previousError = 0;

	private int nextNoise() {
		int noise;

		this.seed = ((this.seed * 13709) + 13849) & 0xffff;
		noise = this.seed - this.previousSeed;
		this.previousSeed = this.seed;

		// Keep only the upper noise bits.
		return noise >> 9;
	}
	public int byteLengthFor(int count) {
		return count;
	}

	/**
	 * Emulate an 8 bit A/D with dither.
	 * @param sample 16 bit sample value
	 */
	public int dither(int sample) {
		int input;
		int value;

		// Add feedback from the previous quantization errors.
		input = sample + ((2 * this.lastError - this.previousError) >> 1);

		// Truncate to 8 bits with random dither.
		value = (((input + this.nextNoise()) + (1 << 7)) >> 8);

		// Remember the error introduced by quantizing to 8 bits.
		this.previousError = this.lastError;
		this.lastError = input - (value << 8);

		// Convert to unsigned byte
		value += 128;
		if (value > 255) {
			value = 255;
		} else if (value < 0) {
			value = 0;
		}

		return value;
	}
	public void writeSamples(OutputStream os, short[] data, int offset, int count) throws IOException {
		for (int i = offset, end = offset+count; i < end; i++) {
			os.write(dither(data[i]));
		}
	}
}
