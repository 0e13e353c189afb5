package com.softsynth;

/** BufferedFloatSink under the names the filters of this part use:
 *  process(float) hands one sample on, reset() passes on what is held
 *  and finishes the next sink.
 */
public abstract class AudioFilter extends BufferedFloatSink
{
	public void process( float value )
	{
		write( value );
	}

	public void reset()
	{
		super.finish();
	}

	/** A filter further down a chain is reset by the one before it. */
	public void finish()
	{
		reset();
	}
}
