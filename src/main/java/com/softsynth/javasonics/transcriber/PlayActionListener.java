/*
 * Passes each action event to the owning RecordingControlPanel's onPlayButton handler and ignores
 * the event's contents.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayActionListener implements ActionListener {
	private final RecordingControlPanel control;

	PlayActionListener(RecordingControlPanel parent) {
		control = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		control.onPlayButton();
	}

}
