/*
 * Changes the rate of a float stream by interpolating between the middle two of the last four
 * input samples. fraction is the position between sample2 and sample3 and grows by speed with each
 * output, so speed 2 gives about one output per two inputs.
 */
package com.softsynth;

public class CubicResampler extends AudioFilter
{
	private float speed = 1.0f;
	private float fraction = 0.0f;
	private float sample1 = 0.0f;
	private float sample2 = 0.0f;
	private float sample3 = 0.0f;
	private float sample4 = 0.0f;
	private boolean unityRate = true;

	public CubicResampler( float spd )
	{
		setSpeed( spd );
	}

	public void setSpeed( float spd )
	{
		unityRate = (Math.abs( spd - 1.0 ) < 0.0001);
		if( unityRate )
		{
			spd = 1;
			resetState();
		}
		speed = spd;
	}

	public float getSpeed()
	{
		return speed;
	}

	public void process( float[] buffer, int offset, int length )
	{
		int aborted = FloatToShortSink.abortFlag;
		float c0, c1, c2, c3, value;
		int i;
		if( unityRate )
		{
			for( i = 0; i < length; i++ )
			{
				process( buffer[i + offset] );
				if( aborted != 0 )
					break;
			}
			if( aborted == 0 )
				return;
		}
		outer:
		for( i = 0; i < length; )
		{
			// At fraction 0 the polynomial gives sample2, and at fraction 1 it gives sample3
			// because c1 works out to 0, so neighbouring segments join.
			if( fraction < 1.0 )
			{
				c3 = (sample3 - sample2) * 6.0f
					+ (sample1 - sample4) * 2.0f;
				c2 = (sample2 - sample3) * 15.0f
					+ (sample4 - sample1) * 5.0f
					+ fraction * c3;
				c1 = (sample3 - sample2) * 9.0f
					+ (sample1 - sample4) * 3.0f
					+ fraction * c2;
				value = sample2
					+ 0.5f * fraction
					* (sample3
					- sample1
					+ fraction
					* (sample3 + sample2 * (-2.0f) + sample1 + c1 * fraction));
				process( value );
				fraction += speed;
			}
			// Each whole step of fraction shifts one input into sample4. With speed 1.5 from rest,
			// outputs fall at fractions 0, 0.5, 0, 0.5, with one and then two inputs consumed
			// between them. A fraction still at or above 1 when the block ends carries over to the
			// next call.
			while( fraction >= 1.0 && i < length )
			{
				fraction -= 1.0;
				sample1 = sample2;
				sample2 = sample3;
				sample3 = sample4;
				sample4 = buffer[offset + (i++)];
				if( aborted != 0 )
					break outer;
			}
		}
	}

	public void reset()
	{
		super.reset();
		resetState();
	}

	private void resetState()
	{
		// Start processing from rest.
		sample1 = 0;
		sample2 = 0;
		sample3 = 0;
		sample4 = 0;
		fraction = 0;
	}
}
