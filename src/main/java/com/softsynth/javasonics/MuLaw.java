package com.softsynth.javasonics;

/**
 *  Convert between 16-bit shorts and eight bit mu-law samples.
 */

public class MuLaw {
	protected static final int[] bitLengthTable = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int value = i / 2;
			int count = 0;
			while (value >= 1) {
				value /= 2;
				count++;
			}
			bitLengthTable[i] = count;
		}
	}

	/**
	 * Encode a single 16 bit value to 8 bit encoded MuLaw data.
	 */
	public static final byte encode(int value) {
		int offset;
		int sign = 0;

		// Set sign and force value to be positive.
		if (value < 0) {
			sign = 128;
			value = -value;
		}

		if (value > 32635) {
			value = 32635;
		}

		value += 132; // Add offset of 33 << 2.

		// The position of the leading bit in a log table will define the
		// exponent of the encoding.
		offset = (value >> 7) & 0xff;
		offset = MuLaw.bitLengthTable[offset]; // filter to get 0-7

		// Mu law data is the logical NOT of the exponent, mantissa, and sign.
		byte code = (byte) (~(sign | (offset << 4) | ((value >> (offset + 3)) & 0x0f)));

		// Convert 0 value to 2.
		if (code == 0) code = 2;

		return code;
	}
	/**
	 * Decode a single 8 bit encoded MuLaw value to a 16 bit value.
	 */
	public static int decode(int mulawByte) {
		// invert
		int invertedMulaw = (~mulawByte) & 0xff;

		int value = ((invertedMulaw & 0x0f) << 3) + 132; // Add offset to lowest bits.

		value = value << ((invertedMulaw & 0x70) >> 4); // shift to mid bits

		if ((invertedMulaw & 0x80) != 0) // Test high bit for sign.
		{
			value = 132 - value; // if high bit is 1 then value is negative
		} else {
			value = value - 132;
		}

		return value;
	}
}
