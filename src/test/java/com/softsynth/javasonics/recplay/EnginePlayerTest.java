package com.softsynth.javasonics.recplay;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.softsynth.javasonics.EngineSound;

/** The player plays known samples into the sound stand-in. */
public class EnginePlayerTest
{
	static class Events implements PlayerListener
	{
		/**
		 * Holds the state numbers as strings, with any exception appended, so its toString can be
		 * compared with "[1, 0]".
		 */
		final Vector states = new Vector();
		/**
		 * Written by the player's notifying thread and read by the test, hence volatile; -1 means
		 * no time reported yet.
		 */
		volatile double time = -1;
		volatile boolean wentBack;

		public void playerStateChanged( Player player, int state, Throwable exception )
		{
			states.addElement( state + (exception == null ? "" : " " + exception) );
		}

		public void playerTimeChanged( Player player, double absTime )
		{
			wentBack |= absTime < time;
			time = absTime;
		}

		public void playerLevelChanged( Player player ) {}
	}

	static Player player( double seconds, Events events )
	{
		Player p = new Player();
		// Mono sine at 22050 Hz with 50 samples a cycle, lasting the given seconds.
		p.setSampleBuffer( new SourceBuffer( EngineSound.sine( (int) (seconds * 22050), 1, 441, 22050, 12000 ) ) );
		p.addPlayerListener( events );
		return p;
	}

	/** Wait for p to stop; meanwhile its time never goes back. */
	static void waitStopped( Player p ) throws InterruptedException
	{
		double last = 0.0;
		// Polls up to 500 times at 10 ms, about 5 s in all.
		for( int i = 0; i < 500 && !p.isStopped(); i++ )
		{
			double now = p.getCurrentTime();
			assertTrue( "time went back from " + last + " to " + now, now >= last );
			last = now;
			Thread.sleep( 10 );
		}
		assertTrue( p.isStopped() );
	}

	@Test
	public void playsAtSpeedOneAndSlower() throws Exception
	{
		float[] speeds = { 1.0f, 0.7f };
		for( int k = 0; k < speeds.length; k++ )
		{
			Events events = new Events();
			Player p = player( 1.0, events );
			p.setSpeed( speeds[k] );
			short[] heard = EngineSound.capture( () -> {
				p.start();
				waitStopped( p );
			} );
			double[] tone = EngineSound.tone( heard, 44100, 2000 );
			// The captured pitch scales with speed: at 0.7 it is 441 × 0.7 = 308.7 Hz, within 3%.
			assertEquals( 441 * speeds[k], tone[1], 441 * speeds[k] * 0.03 );
			// One second of samples should last between 0.75/speed and 1.1/speed s, for example
			// 1.07 to 1.57 s at 0.7.
			assertTrue( "tone lasted " + tone[0] + " s", tone[0] > 0.75 / speeds[k] && tone[0] < 1.1 / speeds[k] );
			assertEquals( "[1, 0]", events.states.toString() );
			assertFalse( events.wentBack );
			// The reported time counts seconds of the buffer, so it ends at 1.0 whatever the
			// speed.
			assertEquals( 1.0, events.time, 0.001 );
			assertEquals( 1.0, p.getCurrentTime(), 0.001 );
		}
	}

	@Test
	public void stopsKeepsItsPlaceAndGoesToTheMark() throws Exception
	{
		Events events = new Events();
		Player p = player( 2.0, events );
		p.start();
		assertEquals( Player.STATE_PLAYING, p.getState() );
		Thread.sleep( 400 );
		p.stop();
		assertEquals( "[1, 0]", events.states.toString() );
		double at = p.getCurrentTime();
		// Stopped 400 ms into a 2 s buffer, so the place lies inside the first second.
		assertTrue( "stopped at " + at, at > 0.0 && at < 1.0 );
		p.start();
		p.pause();
		assertEquals( Player.STATE_PAUSED, p.getState() );
		// A paused player counts as stopped and keeps its place.
		assertTrue( p.isStopped() && p.getCurrentTime() >= at );
		p.setStartTime( 1.5 );
		// Moving to the marked position lands on 1.5, the value just given to setStartTime.
		p.setPosition( p.getMarkedPosition() );
		assertEquals( 1.5, p.getCurrentTime(), 0.001 );
		p.fastForward();
		// fastForward goes to the end of the 2 s buffer.
		assertEquals( 2.0, p.getCurrentTime(), 0.001 );
	}
}
