package com.softsynth.javasonics.recplay;

import java.util.Vector;

/**
 * Maps seconds since start to a position in seconds, following the speed changes (ClockEvents,
 * added in time order). Before the first event the position runs at real time.
 */
class PositionClock
{
	private final Vector events = new Vector();

	synchronized void reset()
	{
		events.removeAllElements();
	}

	synchronized void addEvent(ClockEvent event)
	{
		events.addElement( event );
	}

	synchronized double positionAt(double seconds)
	{
		double position = 0.0;
		double time = 0.0;
		double rate = 1.0;
		for (int i = 0; i < events.size(); i++)
		{
			ClockEvent event = (ClockEvent) events.elementAt( i );
			if (event.time >= seconds) break;
			position += (event.time - time) * rate;
			time = event.time;
			rate = event.percent / 100.0;
		}
		return position + (seconds - time) * rate;
	}
}
