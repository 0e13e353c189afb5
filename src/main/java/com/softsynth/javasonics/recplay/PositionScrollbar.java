package com.softsynth.javasonics.recplay;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Observer;

/**
 * A SeekBar drawn as a scrollbar: a track and a thumb at the position (0 to 1) that the user
 * presses or drags.
 */
public class PositionScrollbar extends SeekBar {

	public void addPositionObserver(Observer observer) {
		addObserver(observer);
	}

	public void setScrollEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public void paint(Graphics g) {
		int width = bounds().width;
		int height = bounds().height;
		g.setColor(Color.lightGray);
		g.fillRect(0, height / 2 - 2, width, 4);
		g.setColor(isEnabled() ? Color.darkGray : Color.gray);
		g.fillRect(fractionToX(getPosition()) - 3, 0, 6, height);
	}
}
