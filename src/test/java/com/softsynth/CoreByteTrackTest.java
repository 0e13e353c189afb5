/*
 * Runs one script of appends, inserts, cuts, reads, compaction and clearing against both
 * SoundTrack and ByteWriteBuffer through a common Track adapter. After each step it checks the
 * whole contents against an array built by hand with copyOfRange and concat. A pass for both shows
 * that the two classes give the same bytes for the same edits.
 */
package com.softsynth;

import static com.softsynth.javasonics.EngineSound.concat;
import static com.softsynth.javasonics.EngineSound.ramp;
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SoundTrack and ByteWriteBuffer: the same edit stack under two parts' names. */
public class CoreByteTrackTest
{
	/**
	 * The operations the script needs; each adapter below maps them onto one class's own method
	 * names, which differ between the two classes.
	 */
	static abstract class Track
	{
		abstract void write( byte[] b, int start, int n );
		abstract void insert( int pos, byte[] b, int start, int n );
		abstract void cut( int pos, int n );
		abstract void read( int pos, byte[] b, int start, int n );
		abstract int size();
		abstract void compact();
		abstract void clear();
	}

	/**
	 * Both adapters wrap new, empty instances, so each test's loop starts every track from
	 * nothing.
	 */
	static Track[] tracks()
	{
		final SoundTrack s = new SoundTrack();
		final ByteWriteBuffer w = new ByteWriteBuffer();
		return new Track[] { new Track() {
			void write( byte[] b, int start, int n ) { s.write( b, start, n ); }
			void insert( int pos, byte[] b, int start, int n ) { s.overwrite( pos, b, start, n ); }
			void cut( int pos, int n ) { s.insertGap( pos, n ); }
			void read( int pos, byte[] b, int start, int n ) { s.read( pos, b, start, n ); }
			int size() { return s.size(); }
			void compact() { s.compact(); }
			void clear() { s.clear(); }
		}, new Track() {
			void write( byte[] b, int start, int n ) { w.write( b, start, n ); }
			void insert( int pos, byte[] b, int start, int n ) { w.insert( pos, b, start, n ); }
			void cut( int pos, int n ) { w.cutRange( pos, n ); }
			void read( int pos, byte[] b, int start, int n ) { w.readAt( pos, b, start, n ); }
			int size() { return w.size(); }
			void compact() { w.compact(); }
			void clear() { w.start(); }
		} };
	}

	/**
	 * Reads everything from position 0 into an array sized by size(), so a wrong size fails as a
	 * length mismatch.
	 */
	static byte[] all( Track t )
	{
		byte[] b = new byte[t.size()];
		t.read( 0, b, 0, b.length );
		return b;
	}

	@Test
	public void tracksAppendInsertCutReadAndCompact()
	{
		for( Track t : tracks() )
		{
			byte[] data = ramp( new byte[3000], 0 ); // more than the 1024-byte compact chunk
			t.write( data, 0, 1000 );
			t.write( data, 1000, 2000 );
			assertArrayEquals( data, all( t ) );
			byte[] added = ramp( new byte[50], 100 );
			// Thirty bytes go in at 40; the next insert, at 70 = 40 + 30, starts exactly where
			// this one ended.
			t.insert( 40, added, 0, 30 );
			t.insert( 70, added, 30, 20 ); // continues the same insert
			byte[] expect = concat( copyOfRange( data, 0, 40 ), added, copyOfRange( data, 40, 3000 ) );
			assertArrayEquals( expect, all( t ) );
			// Of the 3050 bytes, positions 30 to 54 go: the last 10 original bytes before the
			// insert and the first 15 inserted ones, leaving 3025.
			t.cut( 30, 25 ); // across the inserted run
			expect = concat( copyOfRange( expect, 0, 30 ), copyOfRange( expect, 55, expect.length ) );
			assertArrayEquals( expect, all( t ) );
			t.insert( 10, added, 0, 5 );
			// After the 5-byte insert and this 7-byte append the track holds 3025 + 5 + 7 = 3037
			// bytes.
			t.write( data, 0, 7 ); // appends after the edits
			expect = concat( copyOfRange( expect, 0, 10 ), copyOfRange( added, 0, 5 ), copyOfRange( expect, 10, expect.length ),
				copyOfRange( data, 0, 7 ) );
			assertArrayEquals( expect, all( t ) );
			byte[] part = new byte[100];
			t.read( 20, part, 0, 100 );
			assertArrayEquals( copyOfRange( expect, 20, 120 ), part );
			// Compaction must keep both the size and every byte in place.
			t.compact();
			assertEquals( expect.length, t.size() );
			assertArrayEquals( expect, all( t ) );
			// An insert made after compaction must still land at its position.
			t.insert( 2000, added, 0, 3 );
			expect = concat( copyOfRange( expect, 0, 2000 ), copyOfRange( added, 0, 3 ), copyOfRange( expect, 2000, expect.length ) );
			assertArrayEquals( expect, all( t ) );
			t.clear();
			assertEquals( 0, t.size() );
		}
	}

	/** An insert that does not continue the last one starts a new edit on top of it. */
	@Test
	public void insertElsewhereStacksANewEdit()
	{
		for( Track t : tracks() )
		{
			byte[] data = ramp( new byte[100], 0 );
			t.write( data, 0, 100 );
			t.insert( 50, new byte[] { -1, -2 }, 0, 2 );
			t.insert( 10, new byte[] { -3 }, 0, 1 );
			// After the 1-byte insert at 10, the two bytes inserted at 50 sit at 51 and 52, so 53
			// is just past them and -4 follows -2.
			t.insert( 53, new byte[] { -4 }, 0, 1 );
			byte[] expect = concat( copyOfRange( data, 0, 10 ), new byte[] { -3 }, copyOfRange( data, 10, 50 ),
				new byte[] { -1, -2, -4 }, copyOfRange( data, 50, 100 ) );
			assertArrayEquals( expect, all( t ) );
			t.compact();
			assertArrayEquals( expect, all( t ) );
		}
	}
}
