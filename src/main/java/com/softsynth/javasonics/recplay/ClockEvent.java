package com.softsynth.javasonics.recplay;

/**
 * From time seconds after the clock started, the position advances at percent/100 of real time.
 */
class ClockEvent
{
	final int percent;
	final double time;

	ClockEvent(int percent, double time)
	{
		this.percent = percent;
		this.time = time;
	}
}
