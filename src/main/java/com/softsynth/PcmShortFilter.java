package com.softsynth;

public class PcmShortFilter extends AudioFilter
{
/** Process array of floats one sample at a time. */
	public void process( float[] buffer, int offset, int length )
	{
		int i;
		float value;
		for( i = 0; i < length; i++ )
		{
			value = buffer[i + offset];
			process( value );
			if( FloatToShortSink.abortFlag != 0 )
				break;
		}
	}
/** Process array of shorts. */
	public void process( short[] buffer, int offset, int length )
	{
		int i;
		float value;
		for( i = 0; i < length; i++ )
		{
			value = buffer[i + offset] * 1.0f / 32768.0f;
			process( value );
			if( FloatToShortSink.abortFlag != 0 )
				break;
		}
	}
}
