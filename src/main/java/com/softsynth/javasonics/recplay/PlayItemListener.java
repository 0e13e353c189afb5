/*
 * Menu action that asks the menu's app to play the selection of the menu's target recording when
 * the item is chosen.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Plays the selection of the menu's recording. */
class PlayItemListener implements ActionListener
{
	private final RecordingMenu menu;

	PlayItemListener(RecordingMenu menu)
	{
		this.menu = menu;
	}

	public void actionPerformed(ActionEvent event)
	{
		RecordingMenu.getApp( menu ).playSelection( menu.target );
	}
}
