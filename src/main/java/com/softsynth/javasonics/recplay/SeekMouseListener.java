/*
 * Passes mouse presses and releases on a SeekBar to its onPress and onRelease, with bar.zero or
 * bar.one as the event source.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SeekMouseListener extends MouseAdapter
{
	private final SeekBar bar;

	SeekMouseListener(SeekBar bar)
	{
		this.bar = bar;
	}

	public void mousePressed(MouseEvent e)
	{
		bar.onPress( e, bar.zero );
	}

	public void mouseReleased(MouseEvent e)
	{
		bar.onRelease( e, bar.one );
	}
}
