package com.softsynth.javasonics;

public class AdpcmDecoder {
	int predicted = 0;
	int stepIndex = 0;
	
	// IMA ADPCM step sizes and step index adjustments.
	static final int[] STEP_SIZES = {
		7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
		19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
		50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
		130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
		337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
		876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
		2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
		5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
		15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
	};
	static final int[] INDEX_ADJUST = { -1, -1, -1, -1, 2, 4, 6, 8 };

	public void setPredicted(int value) {
		predicted = value;
	}
	
	public int getPredicted() {
		return predicted;
	}
	
	public void setStepIndex(int value) {
		stepIndex = clamp( value, 0, 88 );
	}
	
	public int getStepIndex() {
		return stepIndex;
	}
	
	/** Decode samples from a packed buffer */
	public void decode( byte[] in, short[] out, int numSamps )
	{
		decodeBlock( in, 0, 1, out, 0, 1, numSamps );
	}

	/** Decode from input buffer to output buffer */
	public void decodeBlock( byte[] in, int inOffset, int inStride,
	                    short[] out, int outOffset, int outStride, int numSamps )
	{
		int input = 0; // will be reset before use;
		byte nibble;
		boolean highNibble = false;

		int inIndex = inOffset;
		int outIndex = outOffset;
		for( int i = 0; i < numSamps; i++ )
		{
			if (false == highNibble)
			{
				input = in[inIndex];
				inIndex += inStride;
				nibble = (byte)(input & 0x0F);
				highNibble = true;
			}
			else
			{
				nibble = (byte)((input >> 4) & 0x0F);
				highNibble = false;
			}
			int result = decodeNibble( nibble );
			predicted = result;
			out[outIndex] = (short) result;
			outIndex += outStride;
				
		}
	}

	/** Make sure x is between two limits */
	int clamp( int x, int min, int max )
	{
		if( x < min ) { x = min; }
		if( x > max ) { x = max; }
		return x;
	}

	/** Decode a 4 bit nibble and return a short value. */
	public int decodeNibble( byte nibble )
	{
		int stepSize = STEP_SIZES[stepIndex];
		
		// Compute difference and new predicted value.
		int diff = computeDelta(stepSize, nibble);
		int result = clamp( predicted + diff, -32768, 32767 );
		
		// Update the step value for the next sample.
		stepIndex += INDEX_ADJUST[nibble & 0x07 ];
		stepIndex = clamp(stepIndex, 0, 88);
		
		return result;
	}

	/** Decode the difference from the step size and nibble. */
	protected int computeDelta( int stepSize, byte nibble )
	{
		int diff = 0;
		if( 0 != (nibble & 0x04) )
			diff = stepSize ;

		int stepShift = stepSize >> 1;
		if( 0 != (nibble & 0x02) )
			diff += stepShift;

		stepShift >>= 1;
		if( 0 != (nibble & 0x01) )
			diff += stepShift;

		stepShift >>= 1;
		diff += stepShift;

		// If the sign bit is set then negate the value.
		if( 0 != (nibble & 0x08) )
			diff = -diff;
		
		return diff;

	}
}
