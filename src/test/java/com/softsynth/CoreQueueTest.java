/*
 * Runs the same write, read, cut and insert checks against four sample queue classes through one
 * adapter type, Queue, so each test is written once. Two factories wrap a class either as a
 * SampleStream or as a ShortSink. cut and insert in those adapters cast to the editing interface,
 * so the tests use them only on the classes from editable. fill writes a 40000-sample ramp in
 * uneven pieces. Each test then compares the queue's whole content with arrays built from
 * copyOfRange and concat, so a sample misplaced at a block edge shows up.
 */
package com.softsynth;

import static com.softsynth.javasonics.EngineSound.concat;
import static com.softsynth.javasonics.EngineSound.ramp;
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The four sample queues hold samples in 16384-sample blocks. */
public class CoreQueueTest
{
	/** One queue under either part's names. */
	static abstract class Queue
	{
		abstract void write( short[] s, int start, int n );
		abstract void read( int pos, short[] s, int start, int n );
		abstract int size();
		void cut( int pos, int n ) { throw new UnsupportedOperationException(); }
		void insert( int pos, short[] s, int start, int n ) { throw new UnsupportedOperationException(); }
	}

	/**
	 * Adapts the SampleStream methods: the size comes from getFill and reads go through readAt.
	 */
	static Queue of( final SampleStream q )
	{
		return new Queue() {
			void write( short[] s, int start, int n ) { q.write( s, start, n ); }
			void read( int pos, short[] s, int start, int n ) { q.readAt( pos, s, start, n ); }
			int size() { return q.getFill(); }
			void cut( int pos, int n ) { ((ShortEditor) q).removeRange( pos, n ); }
			void insert( int pos, short[] s, int start, int n ) { ((ShortEditor) q).insertRange( pos, s, start, n ); }
		};
	}

	/**
	 * Adapts the ShortSink methods, whose size comes from size().
	 */
	static Queue of( final ShortSink q )
	{
		return new Queue() {
			void write( short[] s, int start, int n ) { q.write( s, start, n ); }
			void read( int pos, short[] s, int start, int n ) { q.readAt( pos, s, start, n ); }
			int size() { return q.size(); }
			void cut( int pos, int n ) { ((ShortSampleSource) q).removeRange( pos, n ); }
			void insert( int pos, short[] s, int start, int n ) { ((ShortSampleSource) q).insertRange( pos, s, start, n ); }
		};
	}

	/**
	 * Reads the whole content from position 0; an empty queue gives an empty array.
	 */
	static short[] all( Queue q )
	{
		short[] s = new short[q.size()];
		q.read( 0, s, 0, s.length );
		return s;
	}

	/** 40000 samples written in uneven pieces, so blocks are crossed inside a write. */
	static short[] fill( Queue q )
	{
		short[] data = ramp( new short[40000], 0 );
		// Pieces of 7001 give five full writes and a last one of 4995 (40000 - 35005). Because
		// 7001 does not divide 16384, block edges fall inside writes.
		for( int i = 0; i < data.length; i += 7001 )
			q.write( data, i, Math.min( 7001, data.length - i ) );
		return data;
	}

	static Queue[] plain()
	{
		// The casts choose which overload of the of methods wraps each object.
		return new Queue[] { of( (SampleStream) new ShortSampleQueue() ), of( (ShortSink) new ShortBuffer() ) };
	}

	static Queue[] editable()
	{
		return new Queue[] { of( (SampleStream) new EditableShortSampleQueue() ), of( (ShortSink) new EditableShortBuffer() ) };
	}

	@Test
	public void queuesAppendAndReadBackAcrossBlocks()
	{
		// Each queue starts empty, because plain and editable build new objects on every call.
		Queue[] qs = concat( plain(), editable() );
		for( Queue q : qs )
		{
			short[] data = fill( q );
			assertEquals( data.length, q.size() );
			assertArrayEquals( data, all( q ) );
			short[] part = new short[300];
			// The span 16300 to 16600 crosses the block edge at 16384.
			q.read( 16300, part, 0, 300 );
			assertArrayEquals( copyOfRange( data, 16300, 16600 ), part );
		}
	}

	/** Reading past the end is an error, not zeros. */
	@Test
	public void readingPastTheEndThrows()
	{
		for( Queue q : concat( plain(), editable() ) )
		{
			fill( q );
			try
			{
				// Asks for 20 samples from 39990, which is 10 more than the 40000 held.
				q.read( 39990, new short[20], 0, 20 );
				fail( "read past the end" );
			} catch( RuntimeException expected )
			{
			}
		}
	}

	@Test
	public void editableQueuesRemoveAndInsertRangesAcrossBlocks()
	{
		for( Queue q : editable() )
		{
			short[] data = fill( q );
			q.cut( 16000, 1000 ); // crosses the first block boundary
			short[] expect = concat( copyOfRange( data, 0, 16000 ), copyOfRange( data, 17000, 40000 ) );
			assertArrayEquals( expect, all( q ) );
			short[] added = ramp( new short[20000], -20000 ); // more than a block
			// 16380 is four samples before the block edge, so a 20000-sample insert both splits a
			// block and fills more than one.
			q.insert( 16380, added, 0, 20000 );
			expect = concat( copyOfRange( expect, 0, 16380 ), added, copyOfRange( expect, 16380, expect.length ) );
			assertArrayEquals( expect, all( q ) );
			// These inserts cover both ends: position 0, and position size(), which acts as an
			// append.
			q.insert( 0, added, 5, 3 );
			q.insert( q.size(), added, 7, 2 );
			// The front gets added[5..7] and the end gets added[7..8].
			expect = concat( copyOfRange( added, 5, 8 ), expect, copyOfRange( added, 7, 9 ) );
			assertArrayEquals( expect, all( q ) );
			// A plain write after the edits must still append at the new end.
			q.write( data, 0, 5 );
			assertArrayEquals( concat( expect, copyOfRange( data, 0, 5 ) ), all( q ) );
		}
	}

	/** A cut of exactly one whole block, then more cuts and inserts at its place. */
	@Test
	public void cuttingAWholeBlockKeepsTheRest()
	{
		for( Queue q : editable() )
		{
			short[] data = fill( q );
			// Removes samples 16384 to 32767, exactly the second block.
			q.cut( 16384, 16384 );
			short[] expect = concat( copyOfRange( data, 0, 16384 ), copyOfRange( data, 32768, 40000 ) );
			assertArrayEquals( expect, all( q ) );
			q.insert( 16384, data, 0, 10 );
			// The cut of 8 from 16380 removes the last four samples before the inserted ten and
			// the first four of them, which leaves data[4..9] in place.
			q.cut( 16380, 8 );
			expect = concat( copyOfRange( expect, 0, 16380 ), copyOfRange( data, 4, 10 ), copyOfRange( expect, 16384, expect.length ) );
			assertArrayEquals( expect, all( q ) );
		}
	}
}
