package com.softsynth.javasonics.recplay;

import java.awt.PopupMenu;

/**
 * Builds the menu a PlayerWaveformView pops up for its player.
 */
public interface PopupMenuFactory {
	public PopupMenu createMenu(Player player);
}
