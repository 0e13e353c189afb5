package com.softsynth.javasonics.recplay;

import java.awt.PopupMenu;

/** Builds the popup menu of a WaveformView for its recording. */
public interface MenuFactory
{
	public PopupMenu buildMenu(Recording recording);
}
