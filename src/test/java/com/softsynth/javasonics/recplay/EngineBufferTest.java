/*
 * Checks SampleBuffer edits by reading each buffer back whole with readInto. A
 * SourceBufferWithRange gets ten ramp samples, then readAt calls that overwrite or append samples,
 * then setRange. A SourceBuffer is checked to see that readReversed fills only the target span.
 */
package com.softsynth.javasonics.recplay;

import static com.softsynth.javasonics.EngineSound.ramp;
import static org.junit.Assert.*;

import org.junit.Test;

/** The sample buffers' edits. */
public class EngineBufferTest
{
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
		b.write( ramp( new short[10], 0 ), 0, 10 );
		// readAt at 3 replaces samples 3 and 4 with 100 and 101.
		b.readAt( 3, ramp( new short[2], 100 ), 0, 2 );
		// At 8 it replaces samples 8 and 9 and appends 202 and 203.
		b.readAt( 8, ramp( new short[4], 200 ), 0, 4 );
		// At 50, far past the end of 12, the sample lands at index 12, not at 50.
		b.readAt( 50, ramp( new short[1], 300 ), 0, 1 );
		assertArrayEquals( new short[] { 0, 1, 2, 100, 101, 5, 6, 7, 200, 201, 202, 203, 300 }, read( b ) );
		// setRange(1, 5) removes samples 1 to 4, leaving 0 followed by 5 onwards.
		b.setRange( 1, 5 );
		assertArrayEquals( new short[] { 0, 5, 6, 7, 200, 201, 202, 203, 300 }, read( b ) );
		// Reading reversed turns round just the part read.
		short[] reversed = { -1, -1, -1, -1, -1, -1 };
		// Reads 3 samples from 1 (11, 12, 13) and writes them reversed from index 2.
		new SourceBuffer( ramp( new short[5], 10 ) ).readReversed( 1, reversed, 2, 3 );
		assertArrayEquals( new short[] { -1, -1, 13, 12, 11, -1 }, reversed );
	}
}
