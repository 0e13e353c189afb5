/*
 * Turns each click of the button it is attached to into a call to
 * RecordingControlPanel.stopPlayback.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopActionListener implements ActionListener {
	private final RecordingControlPanel control;

	StopActionListener(RecordingControlPanel parent) {
		control = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		control.stopPlayback();
	}

}
