/*
 * Passes mouse drags on a SeekBar to its onDrag, with bar.zero as the event source; plain moves
 * are ignored.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class SeekMouseMotionListener extends MouseMotionAdapter
{
	private final SeekBar bar;

	SeekMouseMotionListener(SeekBar bar)
	{
		this.bar = bar;
	}

	public void mouseDragged(MouseEvent e)
	{
		bar.onDrag( e, bar.zero );
	}
}
