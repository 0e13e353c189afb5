/*
 * On an action event, marks the session as not loaded, reloads it from its source with its loader,
 * then refreshes it.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
    
    private final RecordingSession session;
	
    ReloadListener(RecordingSession session) {
		this.session = session;
	}
	
	public void actionPerformed(ActionEvent event) {
        try {
        	RecordingSession.setLoaded(session, false);
        	RecordingSession.getLoader(session).load(RecordingSession.getSource(session));
            session.refresh();
        } catch (SecurityException sec) {
        	// The rethrown exception carries only the message, not the original stack trace.
        	throw new SecurityException(sec.getMessage());
        }
	}

}
