/*
 * Tracks a magnitude envelope. A larger magnitude becomes the new peak at once and reloads the
 * hold count. After holdTime samples with no larger input, the peak shrinks by the decay factor on
 * each call.
 */
package com.softsynth;

class PeakDetector
{
	private float sampleRate;
	private float peak;
	private float decay;
	private int   holdCount;
	private int   holdTime;
	
	public PeakDetector( float sampleRate, float decaySeconds, float holdSeconds )
	{
		this.sampleRate =  sampleRate;
		// sampleRate must be set first because both setters scale their seconds by it.
		setDecay( decaySeconds );
		setHoldTime( holdSeconds );
	}

	public void reset()
	{
		peak = 0.0f;
		holdCount = 0;
	}

	public void setHoldTime( float holdSeconds )
	{
		holdTime = (int)( holdSeconds * sampleRate);
	}

	public void setDecay( float decaySeconds )
	{
		// Chosen so that the peak halves after decaySeconds. Example: 44100 Hz and 0.1 s give 4410
		// samples, so decay = 0.5^(1/4410) ≈ 0.99984.
		decay = (float) Math.pow(0.5, 1.0f/(decaySeconds * sampleRate));
	}

	float process( float in )
	{
        int      halted = FloatToShortSink.haltFlag;          
		// Uses the absolute value so negative swings count toward the peak.
		float mag = (in > 0.0) ? in : (-in);
		if( mag > peak )
		{
			holdCount = holdTime;
			peak = mag;
            if( halted ==0 ) return peak;
		}
		
		if( holdCount <= 0 )
		{
			peak *= decay;
             if( halted !=0 ) holdCount--;
		}
		else
		{
			holdCount--;
		}
		
		return peak;
	}
}
