/*
 * Sends each action event from the button it is attached to into
 * RecordingControlPanel.onRecordButton and ignores the event's contents.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecordActionListener implements ActionListener {
	private final RecordingControlPanel control;

	RecordActionListener(RecordingControlPanel parent) {
		control = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		control.onRecordButton();
	}

} // RecordActionListener
