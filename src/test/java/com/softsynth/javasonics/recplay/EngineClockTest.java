/*
 * Times PlaybackClock with real sleeps. Observers are notified each interval between start and
 * stop, and getPosition counts on in seconds from the offset set before start. The bounds are
 * loose because they depend on thread timing.
 */
package com.softsynth.javasonics.recplay;

import static org.junit.Assert.*;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** PlaybackClock ticks while started, and its position runs on from its offset. */
public class EngineClockTest
{
	@Test
	public void ticksWhileStartedAndStopsWhenStopped() throws Exception
	{
		PlaybackClock clock = new PlaybackClock();
		// With a 20 ms interval, 200 ms allows about 10 ticks, but the test asks for only 4.
		clock.setInterval( 20 );
		AtomicInteger ticks = new AtomicInteger();
		clock.addObserver( (Observer) (o, arg) -> ticks.incrementAndGet() );
		clock.start();
		Thread.sleep( 200 );
		clock.stop();
		int n = ticks.get();
		assertTrue( "ticks " + n, n >= 4 );
		// No tick may arrive in the 100 ms after stop.
		Thread.sleep( 100 );
		assertEquals( n, ticks.get() );
	}

	@Test
	public void positionRunsOnFromItsOffset() throws Exception
	{
		PlaybackClock clock = new PlaybackClock();
		clock.setOffset( 5.0 );
		assertEquals( 5.0, clock.getPosition(), 0.0 );
		clock.start();
		// 400 ms after start, the position should be 5.0 + 0.4, within 0.1.
		Thread.sleep( 400 );
		assertEquals( 5.4, clock.getPosition(), 0.1 );
		clock.stop();
	}
}
