/*
 * Forwards every action event to the owning TransportPanel's handleStop, ignoring the event
 * itself.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {
    
    private final TransportPanel owner;
    
    StopListener(TransportPanel owner) {
	this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event)
    {
	owner.handleStop();
    }
}
