package com.softsynth.javasonics;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The mu-law and IMA ADPCM codecs give back a tone within their quantisation error. */
public class CodecRoundTripTest
{
	/** A tone of the given amplitude. */
	static short[] tone( int n, int amplitude )
	{
		short[] s = CodecWavTest.tone( n, 1 );
		for( int i = 0; i < s.length; i++ ) s[i] = (short) (s[i] * amplitude / 10000);
		return s;
	}

	@Test
	public void muLawIsWithinHalfAStep()
	{
		short[] s = tone( 800, 30000 );
		for( int i = 0; i < s.length; i++ )
		{
			// A step is a sixteenth of the magnitude plus the bias of 132.
			int halfStep = (Math.abs( s[i] ) + 132) / 32 + 1;
			assertEquals( "MuLaw " + s[i], s[i], MuLaw.decode( MuLaw.encode( s[i] ) ), halfStep );
			assertEquals( "MuLawCodec " + s[i], s[i], MuLawCodec.decode( MuLawCodec.encode( s[i] ) ), halfStep );
		}
	}

	@Test
	public void adpcmFollowsATone()
	{
		short[] s = tone( 2000, 20000 );
		byte[] packed = new byte[s.length / 2];
		new AdpcmEncoder().encode( s, s.length, packed );
		short[] out = new short[s.length];
		new AdpcmDecoder().decode( packed, out, s.length );
		// The step size needs a few samples to grow to the tone; then it follows within a few steps.
		CodecWavTest.assertClose( "ADPCM", s, out, 20, 1000 );
	}

	@Test
	public void blockCodecsReadEachOthersBlocks() throws Exception
	{
		short[] s = CodecWavTest.tone( 3000, 2 );
		Object[][] pairs = { { new CompressedSampleStream( 1024, 2 ), new BlockSampleCodec( 1024, 2 ) },
			{ new BlockSampleCodec( 1024, 2 ), new CompressedSampleStream( 1024, 2 ) } };
		for( int i = 0; i < pairs.length; i++ )
		{
			BlockStream writer = (BlockStream) pairs[i][0];
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			writer.writeSamples( os, s, 0, s.length );
			writer.flush( os );
			assertEquals( "bytes written", writer.passThrough( s.length ), os.size() );
			short[] out = new short[s.length];
			SampleReader reader = (SampleReader) pairs[i][1];
			assertEquals( s.length, reader.read( new ByteArrayInputStream( os.toByteArray() ), out, 0, s.length ) );
			CodecWavTest.assertClose( writer.getClass().getName(), s, out, 40, 1500 );
		}
	}
}
