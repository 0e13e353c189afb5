package com.softsynth.javasonics;

/**
 *  Encode audio samples into ADPCM compressed format.
 */
public class AdpcmEncoder extends AdpcmCodec {

	/**
	 *  Encode 16 bit PCM samples into 4 bit ADPCM samples.
	 *  @param data array of signed 16 bit shorts.
	 *  @param count number of shorts of Pcm source data
	 *  @param bytes array of bytes for containing compressed data.
	 */
	public void encode(short[] data, int count, byte[] bytes) {
		encodeBlock(data, 0, 1, bytes, 0, 1, count);
	}

	/**
	 *  Encode 16 bit PCM samples into 4 bit ADPCM samples.
	 *  @param data array of signed 16 bit shorts.
	 *  @param startData index of first sample in data array.
	 *  @param dataStride number of samples to increment in data array.
	 *  @param bytes array of bytes for containing compressed data.
	 *  @param startBytes buffer index of first compressed packet.
	 *  @param bytesStride number of samples to increment in byte array.
	 *  @param count number of samples to encode.
	 */
	public void encodeBlock(short[] data, int startData, int dataStride, byte[] bytes, int startBytes, int bytesStride, int count) {
		boolean firstNibble = true;
		byte nibble = 0;
		byte outbyte = 0;

		for (int i = startData, k = startBytes, n = 0; n < count; i += dataStride, n++) {

			// Convert one sample into a nibble.
			byte code = encodeSample(data[i]);

			if (firstNibble) {
				nibble = (byte) (0xf & code);
				firstNibble = false;
			} else {
				outbyte = nibble;
				outbyte |= (byte) ((0xf & code) << 4);

				bytes[k] = outbyte;
				k += bytesStride;
				firstNibble = true;
			}
		}
	}
	/**
	 *  Encode one 16 bit PCM sample into a 4 bit ADPCM code.
	 *  @param sample signed 16 bit sample value.
	 */
	public byte encodeSample(int sample) {

		// Get current step size.
		int delta = sample - this.predictor;
		int stepIndex = AdpcmEncoder.stepTable[this.stepIndex];
		int accumulatedDelta = 0;

		// Clamp delta to 16 bit signed value.
		delta = clamp(delta, Short.MIN_VALUE, Short.MAX_VALUE);

		// Compute value using steps.
		byte result = computeNibble(stepIndex, delta);

		accumulatedDelta = computeNibble(stepIndex, result);

		// Add diff to predicted sample.
		this.predictor += accumulatedDelta;

		// Check for overflow.
		this.predictor = clamp(this.predictor, Short.MIN_VALUE, Short.MAX_VALUE);

		// Get new step index.
		this.stepIndex += AdpcmEncoder.indexTable[result & 7];

		// Check for overflow.
		this.stepIndex = clamp(this.stepIndex, 0, 88);

		return result;
	}
	/**
	 * @param step  current step size
	 * @param diff  difference value
	 * @return  1 bit sign and 3 bit diff code
	 */
	byte computeNibble(int step, int diff) {
		byte byteCode = 0;

		if (diff < 0) // Set sign.
		{
			byteCode = 8;
			diff = -diff;
		}

		if (diff >= step) {
			byteCode |= (byte) 4;
			diff -= step;
		}
		int stepA = step >> 1;
		if (diff >= stepA) {
			byteCode |= (byte) 2;
			diff -= stepA;
		}
		stepA >>= 1;
		if (diff >= stepA) {
			byteCode |= (byte) 1;
		}
		return byteCode;
	}
}
