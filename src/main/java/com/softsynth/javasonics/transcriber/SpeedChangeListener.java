/*
 * Observes the speed scrollbar and, on each position change, recomputes the owning panel's percent
 * label from its current speed.
 */
package com.softsynth.javasonics.transcriber;

import java.util.Observable;
import java.util.Observer;

final class SpeedChangeListener implements Observer {
	private final SpeedControlPanel panel;

	SpeedChangeListener(SpeedControlPanel parent) {
		panel = parent;
	}

	// refresh percent caption
	public final void update(Observable observed, Object arg) {
		SpeedControlPanel.refreshLabel(panel);
	}
}
