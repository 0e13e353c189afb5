/*
 * On each scrollbar change, copies the speed panel's current speed into the control panel's
 * player, or prints a console note when no player is set.
 */
package com.softsynth.javasonics.transcriber;

import java.util.Observable;
import java.util.Observer;

final class SpeedUpdateObserver implements Observer {
	private final RecordingControlPanel control;

	SpeedUpdateObserver(RecordingControlPanel parent) {
		control = parent;
	}

	public final void update(Observable observed, Object arg) {
		if (control.getPlayer() != null)
			control.getPlayer().setSpeed(
					control.speedPanel.getSpeed());
		else
			System.out
					.println("SkinnableRecorderTranscriberControl player null");
	}
}
