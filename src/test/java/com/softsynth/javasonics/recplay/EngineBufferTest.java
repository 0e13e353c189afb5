package com.softsynth.javasonics.recplay;

import static org.junit.Assert.*;

import org.junit.Test;

/** The sample buffers' edits, envelope and index rules. */
public class EngineBufferTest
{
	static short[] ramp( int n, int base )
	{
		short[] s = new short[n];
		for( int i = 0; i < n; i++ ) s[i] = (short) (base + i);
		return s;
	}

	static short[] read( SampleBuffer b )
	{
		short[] s = new short[b.getLength()];
		b.readInto( 0, s, 0, s.length );
		return s;
	}

	@Test
	public void editableBufferReplacesInsideAppendsPastTheEndAndCutsARange()
	{
		SourceBufferWithRange b = new SourceBufferWithRange( 100, true, false );
		b.write( ramp( 10, 0 ), 0, 10 );
		b.writeAt( 3, ramp( 2, 100 ), 0, 2 );
		b.writeAt( 8, ramp( 4, 200 ), 0, 4 );
		b.writeAt( 50, ramp( 1, 300 ), 0, 1 );
		assertArrayEquals( new short[] { 0, 1, 2, 100, 101, 5, 6, 7, 200, 201, 202, 203, 300 }, read( b ) );
		b.setRange( 1, 5 );
		assertArrayEquals( new short[] { 0, 5, 6, 7, 200, 201, 202, 203, 300 }, read( b ) );
	}

	@Test
	public void envelopeTimeAndAlignment()
	{
		SourceBuffer b = new SourceBuffer( new short[] { 1, -5, 3, 9, 0, -2, 7, 4 } );
		EnvelopeData e = b.getEnvelope( 3 );
		assertArrayEquals( new short[] { -5, 0, -2 }, e.minValues );
		assertArrayEquals( new short[] { 1, 9, 7 }, e.maxValues );
		assertEquals( 8, e.sampleCount );
		assertEquals( 1.0, b.frameToTime( 22050 ), 0.0 );
		assertEquals( 4096, b.alignIndex( 3100, 2048 ) );
		assertEquals( 2048, b.quantize( 3000, 2048 ) );
	}
}
