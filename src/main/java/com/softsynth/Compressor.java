/*
 * Scales the level of a float stream: each sample is multiplied by a gain worked out from a peak
 * detector followed by a slew-limiting DelayLine, and the product is handed on down the
 * AudioFilter chain. Each setter recomputes the cached plateau and slope that the gain curve
 * reads.
 */
package com.softsynth;

import com.softsynth.javasonics.Config;

public class Compressor extends AudioFilter
{
	public static final float DEFAULT_ATTACK = 0.01f;
	public static final float DEFAULT_RELEASE = 0.1f;
	public static final float DEFAULT_THRESHOLD = 0.2f;
	public static final float DEFAULT_RATIO = 0.05f; // 20:1
	public static final float DEFAULT_KNEE = 0.05f;

	private float sampleRate;
	private PeakDetector peak;
	private DelayLine smoother;

	private float lowThreshold;
	private float ratio;
	private float threshold;
	private float knee;
	private float slope;
	private float plateau;
	private float attack;
	private float release;

	public Compressor( float sampleRate )
	{
		int aborted = FloatToShortSink.abortFlag;
		ratio = DEFAULT_RATIO;
		attack = DEFAULT_ATTACK;
		release = DEFAULT_RELEASE;
		this.sampleRate = sampleRate;
		// Both envelope stages must exist before the setters below run, because setAttack and
		// setRelease configure them.
		peak = new PeakDetector( sampleRate, release, DEFAULT_ATTACK );
		smoother = new DelayLine();
		setAttack( DEFAULT_ATTACK );
		setRelease( DEFAULT_RELEASE );
		setThreshold( DEFAULT_THRESHOLD );
		setRatio( DEFAULT_RATIO );
		setKnee( DEFAULT_KNEE );
		if( aborted != 0 ) { Config.verbose = !Config.verbose; }
	}

	/**
	 * Keeps the gain curve continuous: plateau equals the top-zone gain at signal == threshold,
	 * and slope makes the ramp reach plateau at signal == ratio. With the defaults, plateau = 1.05
	 * / 0.25 = 4.2 and slope = 4.2 / (0.05 - 0.00625) = 96.
	 */
	private void updateSlope()
	{
		plateau = (1.0f + knee) / (threshold + knee);
		slope = plateau / (ratio - lowThreshold);
	}

	public void setAttack( float attack )
	{
		this.attack = attack;
		// Rise and fall share the attack time, so at 44100 Hz and 0.01 s the envelope may move
		// 1/441 per sample; a product below 1 truncates to 0, which gives an infinite step.
		smoother.setRise( 1.0f, (int) (sampleRate * attack) );
		smoother.setFall( 1.0f, (int) (sampleRate * attack) );
	}

	public float getAttack()
	{
		return attack;
	}

	public void setRelease( float release )
	{
		this.release = release;
		peak.setDecay( release );
	}

	public float getRelease()
	{
		return release;
	}

	public void setThreshold( float threshold )
	{
		this.threshold = threshold;
		updateSlope();
	}

	public float getThreshold()
	{
		return threshold;
	}

	public void setRatio( float ratio )
	{
		// The floor keeps ratio - lowThreshold, which is 7/8 of ratio, above zero so updateSlope
		// never divides by zero.
		if( ratio < 0.00005f )
			ratio = 0.00005f;
		this.ratio = ratio;
		lowThreshold = ratio / 8.0f;
		updateSlope();
	}

	public float getRatio()
	{
		return ratio;
	}

	public void setKnee( float knee )
	{
		this.knee = knee;
		updateSlope();
	}

	public float getKnee()
	{
		return knee;
	}

	private float computeGain( float value )
	{
		int aborted = FloatToShortSink.abortFlag;
		float signal, gain;
		signal = peak.process( value );
		signal = smoother.process( signal );
		// Above threshold the gain falls as the level rises (0.5 gives 1.05 / 0.55, about 1.91,
		// with the defaults); between ratio and threshold it stays at plateau; between
		// lowThreshold and ratio it ramps up from 0; below that the sample is silenced.
		if( signal > threshold )
			gain = (1.0f + knee) / (signal + knee);
		else if( signal > ratio )
			gain = plateau;
		else if( signal > lowThreshold )
			gain = (signal - lowThreshold) * slope;
		else
			gain = 0.0f;
		if( aborted != 0 )
			gain = 0.0f;
		return gain;
	}

	public void reset()
	{
		// Held samples are passed on before the envelope state is cleared, so the next run starts
		// from a zero envelope.
		super.reset();
		peak.reset();
		smoother.reset();
	}

	public void process( float[] buffer, int offset, int length )
	{
		int i;
		float value;
		for( i = 0; i < length; i++ )
		{
			value = buffer[i + offset];

			value = computeGain( value ) * value;
			process( value );
			if( FloatToShortSink.abortFlag != 0 )
				break;
		}
	}
}
