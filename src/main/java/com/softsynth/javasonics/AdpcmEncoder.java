package com.softsynth.javasonics;

public class AdpcmEncoder extends AdpcmDecoder {
	/** Encode short samples into packed nibbles */
	public void encode( short[] in, int numSamps, byte[] out)
	{
		encodeBlock( in, 0, 1,
				out, 0, 1, numSamps );
	}
	
	/** Encode samples from inputs and pack into outputs. */
	public void encodeBlock( short[] in, int inOffset, int inStride,
			byte[] out, int outOffset, int outStride, int numSamps )
	{
		byte packed = 0; // will be reset before use;
		boolean highNibble = false;

		int inIndex = inOffset;
		int outIndex = outOffset;

		for( int i = 0; i < numSamps; i++ )
		{
			short sample = in[inIndex];
			inIndex += inStride;
			byte nibble = encodeSample(sample);
			if( !highNibble)
			{
				packed = (byte)(nibble & 0x0F);
				highNibble = true;
			} else {
				packed |= ((nibble & 0x0F) << 4);
				highNibble = false;
				out[outIndex] = packed;
				outIndex += outStride;
			}
		}
		if( highNibble ) out[outIndex] = packed;
	}

	/** Encode 16-bit input sample into 4-bit compressed value.
	*/
	public byte encodeSample( int input )
	{
		int stepSize = STEP_SIZES[stepIndex];
		
		// Compute difference.
		int diff = clamp( input - predicted, -32768, 32767 );
		
		// Find nibble that best represents the difference signal.
		byte nibble = quantize( stepSize, diff );
		
		// Simulate the decoding to update our internal predicted value.
		int computed = computeDelta( stepSize, nibble );
		predicted = clamp( predicted + computed, -32768, 32767 );
		stepIndex += INDEX_ADJUST[nibble & 0x07];
		stepIndex = clamp(stepIndex, 0, 88);

		return nibble;
	}

	/** Quantize a difference sample to a 4 bit value */
	byte quantize( int stepSize, int diff )
	{
		byte nibble = 0;
		if( diff < 0 )
		{
			nibble = 8; // sign bit
			diff = -diff; // direct range to be positive
		}

		if( diff >= stepSize )
		{
			nibble |= 4;
			diff -= stepSize;
		}

		int stepShift = stepSize >> 1;
		if( diff >= stepShift )
		{
			nibble |= 2;
			diff -= stepShift;
		}

		stepShift >>= 1;
		if( diff >= stepShift )
		{
			nibble |= 1;
		}
		
		return nibble;
	}
}
