/*
 * Runs two demo entry points with System.out captured and checks that they print rows of ten
 * numbers counting up from 0, where only the last row may end in zeros.
 */
package com.softsynth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class CoreDemoTest
{
	/**
	 * Output goes to a buffer while the demo runs; finally puts the old stream back even if the
	 * demo throws.
	 */
	static String capture( Runnable demo )
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut( new PrintStream( out, true ) );
		try
		{
			demo.run();
		} finally
		{
			System.setOut( old );
		}
		return out.toString();
	}

	/** Blocks of 10 counting up from 0; the last block padded with 0. */
	static void checkBlocks( String text )
	{
		int next = 0;
		boolean padded = false;
		for( String line : text.split( "\\R" ) )
		{
			if( line.trim().isEmpty() )
				continue; // the demo's titles are hidden (blank) strings
			assertTrue( "block after the padded one: " + line, !padded );
			String[] values = line.trim().split( " " );
			assertEquals( line, 10, values.length );
			for( String v : values )
			{
				int n = Integer.parseInt( v );
				// A 0 once counting has begun is padding; from then on only zeros, and no further
				// rows, may follow.
				if( n == 0 && next > 0 )
					padded = true;
				else
				{
					assertTrue( line, !padded );
					assertEquals( line, next++, n );
				}
			}
		}
		// Output with only blank lines would pass the loop, so at least one number is required.
		assertTrue( "nothing printed", next > 0 );
	}

	@Test
	public void shortBlockBufferMainPrintsBlocksOfTen()
	{
		// Each of the 20 runs must pass on its own.
		for( int run = 0; run < 20; run++ )
			checkBlocks( capture( () -> ShortBlockBuffer.main( new String[0] ) ) );
	}

	@Test
	public void blockWriterRunDemoPrintsBlocksOfTen()
	{
		for( int run = 0; run < 20; run++ )
			checkBlocks( capture( () -> BlockWriter.runDemo( new String[0] ) ) );
	}
}
