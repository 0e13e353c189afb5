/*
 * Starts a new ExportThread for each action event and hands it this listener, so the thread reads
 * the RecordingSession through the static getSession accessor.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
    
    private final RecordingSession session;
	
    ExportListener(RecordingSession session) {
		this.session = session;
	}
	
	public void actionPerformed(ActionEvent event) {
		new ExportThread(this).start();
	}

	static RecordingSession getSession(ExportListener listener) {
		return listener.session;
	}

}
