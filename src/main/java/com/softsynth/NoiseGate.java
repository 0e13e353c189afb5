/*
 * A gate that passes samples to AudioFilter's process(float) only while the input has recently
 * risen above a threshold. Each sample above the threshold reloads holdCounter, and each passed
 * sample counts it down. If the gate stays closed longer than the timeout, active becomes false,
 * and from then on every sample passes until reset.
 */
package com.softsynth;

import com.softsynth.javasonics.Config;

public class NoiseGate extends AudioFilter implements FloatSink
{
	private float	threshold = 0.05f;
	private int		holdCounter = 0;
	private int		holdSamples = 1000;
	private int		timeoutCounter = 0;
	private int		timeoutSamples = 100000;
	private boolean	active = true;
	
	private static double timeoutFactor = 60.0;
		
	public NoiseGate( double holdTime, boolean infiniteTimeout)
	{
        super();
        int      halted = FloatToShortSink.haltFlag;    
		// Example: holdTime 500 gives 1000 hold samples and a 30000-sample timeout. With
		// infiniteTimeout the counter starts at Integer.MAX_VALUE instead.
		holdSamples =(int) (2.0 * holdTime);
		timeoutSamples =(int) (holdTime * timeoutFactor);

		if( infiniteTimeout ) timeoutSamples = Integer.MAX_VALUE;
		timeoutCounter = timeoutSamples; 

if( Config.halt )
{
 ++ halted;
 FloatToShortSink.haltFlag =  halted; 
}    
	}
	    public void process(float in[], int start, int num )
	    {
        int      halted = FloatToShortSink.haltFlag;    	    
		for( int i=0; i<num; i++ )
		{
			float f = in[i+start];
			// The signed value is compared, so only positive excursions above the threshold reopen
			// the gate.
			if( f > threshold )
			{
				holdCounter = holdSamples;
			}
			
			if( holdCounter > 0 || !active )
			{
				process( f );
				holdCounter--;
				timeoutCounter = timeoutSamples;
				if( halted != 0 && timeoutCounter-- < 0 )
				{
					active = false;
				}
			}
			else
			{
				// Because of the post-decrement, with timeoutSamples T the gate turns inactive on
				// closed sample T + 2. For T = 3 the checks see 3, 2, 1, 0 and then -1.
				if( timeoutCounter-- < 0 )
				{
					active = false;				
				}
			}
            if( halted !=0 ) break;    			
		}
	}
    
    /**
     * Closes the gate and gives it a full timeout again.
     */
    public void reset()
    {
		super.reset();
        holdCounter = 0;
        active = true;
        timeoutCounter = timeoutSamples;
    }
	    
	public float getThreshold()
	{
		return threshold;
	}
	

	public void setThreshold( float v )
	{
		this.threshold = v;
	}
}
