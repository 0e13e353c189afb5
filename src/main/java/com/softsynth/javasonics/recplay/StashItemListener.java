package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Brings back the recording that was put aside last. */
class StashItemListener implements ActionListener
{
	private final RecordingMenu menu;

	StashItemListener(RecordingMenu menu)
	{
		this.menu = menu;
	}

	public void actionPerformed(ActionEvent event)
	{
		RecordingMenu.getApp( menu ).recorder.restore();
	}
}
