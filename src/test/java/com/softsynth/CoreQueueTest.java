package com.softsynth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** The four sample queues and their subclasses hold samples in 16384-sample blocks. */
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

	static Queue of( final SampleStream q )
	{
		return new Queue() {
			void write( short[] s, int start, int n ) { q.write( s, start, n ); }
			void read( int pos, short[] s, int start, int n ) { q.writeAt( pos, s, start, n ); }
			int size() { return q.getFill(); }
			void cut( int pos, int n ) { ((ShortEditor) q).removeRange( pos, n ); }
			void insert( int pos, short[] s, int start, int n ) { ((ShortEditor) q).insertRange( pos, s, start, n ); }
		};
	}

	static Queue of( final ShortSink q )
	{
		return new Queue() {
			void write( short[] s, int start, int n ) { q.write( s, start, n ); }
			void read( int pos, short[] s, int start, int n ) { q.writeAt( pos, s, start, n ); }
			int size() { return q.size(); }
			void cut( int pos, int n ) { ((ShortSampleSource) q).setValue( pos, n ); }
			void insert( int pos, short[] s, int start, int n ) { ((ShortSampleSource) q).readShorts( pos, s, start, n ); }
		};
	}

	static short[] ramp( int from, int n )
	{
		short[] s = new short[n];
		for( int i = 0; i < n; i++ )
			s[i] = (short) (from + i);
		return s;
	}

	static short[] all( Queue q )
	{
		short[] s = new short[q.size()];
		q.read( 0, s, 0, s.length );
		return s;
	}

	static short[] concat( short[]... parts )
	{
		short[] r = new short[0];
		for( short[] p : parts )
		{
			int n = r.length;
			r = Arrays.copyOf( r, n + p.length );
			System.arraycopy( p, 0, r, n, p.length );
		}
		return r;
	}

	static short[] range( short[] s, int from, int to )
	{
		return Arrays.copyOfRange( s, from, to );
	}

	/** 40000 samples written in uneven pieces, so blocks are crossed inside a write. */
	static short[] fill( Queue q )
	{
		short[] data = ramp( 0, 40000 );
		for( int i = 0; i < data.length; i += 7001 )
			q.write( data, i, Math.min( 7001, data.length - i ) );
		return data;
	}

	static Queue[] plain()
	{
		return new Queue[] { of( (SampleStream) new ShortSampleQueue() ), of( (SampleStream) new SharedShortSampleQueue() ),
			of( (ShortSink) new ShortBuffer() ), of( (ShortSink) new ResizableShortBuffer() ) };
	}

	static Queue[] editable()
	{
		return new Queue[] { of( (SampleStream) new EditableShortSampleQueue() ),
			of( (SampleStream) new SharedEditableShortSampleQueue() ),
			of( (ShortSink) new EditableShortBuffer() ), of( (ShortSink) new ResizableEditableShortBuffer() ) };
	}

	@Test
	public void queuesAppendAndReadBackAcrossBlocks()
	{
		Queue[] qs = concatQ( plain(), editable() );
		for( Queue q : qs )
		{
			short[] data = fill( q );
			assertEquals( data.length, q.size() );
			assertArrayEquals( data, all( q ) );
			short[] part = new short[300];
			q.read( 16300, part, 0, 300 );
			assertArrayEquals( range( data, 16300, 16600 ), part );
		}
	}

	/** Reading past the end is an error, not zeros. */
	@Test
	public void readingPastTheEndThrows()
	{
		for( Queue q : concatQ( plain(), editable() ) )
		{
			fill( q );
			try
			{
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
			short[] expect = concat( range( data, 0, 16000 ), range( data, 17000, 40000 ) );
			assertArrayEquals( expect, all( q ) );
			short[] added = ramp( -20000, 20000 ); // more than a block
			q.insert( 16380, added, 0, 20000 );
			expect = concat( range( expect, 0, 16380 ), added, range( expect, 16380, expect.length ) );
			assertArrayEquals( expect, all( q ) );
			q.insert( 0, added, 5, 3 );
			q.insert( q.size(), added, 7, 2 );
			expect = concat( range( added, 5, 8 ), expect, range( added, 7, 9 ) );
			assertArrayEquals( expect, all( q ) );
			q.write( data, 0, 5 );
			assertArrayEquals( concat( expect, range( data, 0, 5 ) ), all( q ) );
		}
	}

	/** A cut of exactly one whole block, then more cuts and inserts at its place. */
	@Test
	public void cuttingAWholeBlockKeepsTheRest()
	{
		for( Queue q : editable() )
		{
			short[] data = fill( q );
			q.cut( 16384, 16384 );
			short[] expect = concat( range( data, 0, 16384 ), range( data, 32768, 40000 ) );
			assertArrayEquals( expect, all( q ) );
			q.insert( 16384, data, 0, 10 );
			q.cut( 16380, 8 );
			expect = concat( range( expect, 0, 16380 ), range( data, 4, 10 ), range( expect, 16384, expect.length ) );
			assertArrayEquals( expect, all( q ) );
		}
	}

	@Test
	public void shortArrayQueueHoldsOneArray()
	{
		Queue q = of( (SampleStream) new ShortArrayQueue( 100 ) );
		q.write( ramp( 0, 60 ), 0, 60 );
		q.write( ramp( 60, 40 ), 0, 40 );
		assertArrayEquals( ramp( 0, 100 ), all( q ) );
		ShortArrayQueue given = new ShortArrayQueue( ramp( 5, 10 ) );
		assertArrayEquals( ramp( 5, 10 ), all( of( (SampleStream) given ) ) );
		given.start();
		assertEquals( 0, given.getFill() );
	}

	static Queue[] concatQ( Queue[] a, Queue[] b )
	{
		Queue[] r = Arrays.copyOf( a, a.length + b.length );
		System.arraycopy( b, 0, r, a.length, b.length );
		return r;
	}
}
