package com.softsynth.javasonics.recplay;

import static org.junit.Assert.*;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** PlaybackClock ticks while started, and its position follows its offset and speed events. */
public class EngineClockTest
{
	@Test
	public void ticksWhileStartedAndStopsWhenStopped() throws Exception
	{
		PlaybackClock clock = new PlaybackClock();
		clock.setInterval( 20 );
		AtomicInteger ticks = new AtomicInteger();
		clock.addObserver( (Observer) (o, arg) -> ticks.incrementAndGet() );
		clock.start();
		Thread.sleep( 200 );
		clock.stop();
		int n = ticks.get();
		assertTrue( "ticks " + n, n >= 4 );
		Thread.sleep( 100 );
		assertEquals( n, ticks.get() );
	}

	@Test
	public void positionFollowsOffsetAndSpeed() throws Exception
	{
		PlaybackClock clock = new PlaybackClock();
		clock.setOffset( 5.0 );
		assertEquals( 5.0, clock.getPosition(), 0.0 );
		clock.start();
		clock.addEvent( 50, 0.0 );
		Thread.sleep( 400 );
		assertEquals( 5.2, clock.getPosition(), 0.1 );
		clock.stop();
		PositionClock positions = new PositionClock();
		positions.addEvent( new ClockEvent( 50, 1.0 ) );
		positions.addEvent( new ClockEvent( 200, 2.0 ) );
		assertEquals( 3.5, positions.positionAt( 3.0 ), 1e-9 );
		assertEquals( 1.25, positions.positionAt( 1.5 ), 1e-9 );
	}
}
