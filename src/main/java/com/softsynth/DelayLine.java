package com.softsynth;

/** Slew limiter for an envelope: the output follows the input, rising by at
 *  most (rise amount / samples) and falling by at most (fall amount / samples)
 *  per call. It starts from 0.
 */
public class DelayLine
{
    private float riseStep;
    private float fallStep;
    private float value;

    /** Let the output rise by amount over the given number of calls. */
    public void setRise( float amount, int samples )
    {
        riseStep = amount / samples;
    }

    /** Let the output fall by amount over the given number of calls. */
    public void setFall( float amount, int samples )
    {
        fallStep = amount / samples;
    }

    public float process( float input )
    {
        if( input > value )
        {
            value = Math.min( input, value + riseStep );
        }
        else if( input < value )
        {
            value = Math.max( input, value - fallStep );
        }
        return value;
    }

    public void reset()
    {
        value = 0.0f;
    }
}
