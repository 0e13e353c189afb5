package com.softsynth.javasonics.recplay;

import java.util.Observable;

/** Tells the observers of a SeekBar that the user moved it. */
class SeekNotifier extends Observable
{
	SeekNotifier(SeekBar bar)
	{
	}

	void fire(Object arg)
	{
		setChanged();
		notifyObservers( arg );
	}
}
