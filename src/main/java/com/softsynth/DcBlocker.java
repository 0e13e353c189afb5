/*
 * A one-pole high-pass filter that removes DC offset, computing out = in - previousIn + pole *
 * previousOut. Its state carries across calls, and each output is passed to process(float).
 */
package com.softsynth;

public class DcBlocker extends AudioFilter
{
	float pole = 0.9996f;
	float lastOutput = 0.0f;
	float lastInput = 0.0f;
	boolean primed = false;

	public void process( float[] buffer, int offset, int length )
	{
		int i;
		float value;
		float ret;
		// On the first call, the previous input is seeded with the first sample, so that sample
		// yields zero instead of a jump.
		if( !primed )
		{
			// Register input with first sample
			if( length > 0 )
				lastInput = buffer[offset];
			primed = true;
		}
		for( i = 0; i < length; i++ )
		{
			value = buffer[i + offset];
			ret = value - lastInput;
			ret = ret + pole * lastOutput;
			process( ret );
			lastInput = value;
			lastOutput = ret;
			if( FloatToShortSink.abortFlag != 0 )
				break;
		}
	}

	public void reset()
	{
		super.reset();
		lastOutput = 0.0f;
		lastInput = 0.0f;
		primed = false;
	}
}
