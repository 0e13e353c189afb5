package com.softsynth.javasonics;

import static org.junit.Assert.*;

import org.junit.Test;

/** The mu-law codecs give back a tone within their quantisation error. */
public class CodecRoundTripTest
{
	@Test
	public void muLawIsWithinHalfAStep()
	{
		short[] s = EngineSound.sine( 800, 1, 300, 8000, 30000 );
		for( int i = 0; i < s.length; i++ )
		{
			// A step is a sixteenth of the magnitude plus the bias of 132.
			int halfStep = (Math.abs( s[i] ) + 132) / 32 + 1;
			assertEquals( "MuLaw " + s[i], s[i], MuLaw.decode( MuLaw.encode( s[i] ) ), halfStep );
			assertEquals( "MuLawCodec " + s[i], s[i], MuLawCodec.decode( MuLawCodec.encode( s[i] ) ), halfStep );
		}
	}
}
