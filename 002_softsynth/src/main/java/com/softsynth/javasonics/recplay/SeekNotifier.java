package com.softsynth.javasonics.recplay;

import java.util.Observable;

/** Tells the observers of a SeekBar that the user moved it. */
class SeekNotifier extends Observable
{
	private final SeekBar bar;

	SeekNotifier(SeekBar bar)
	{
		this.bar = bar;
	}

	void fire(Object arg)
	{
		setChanged();
		notifyObservers( arg );
	}
}
