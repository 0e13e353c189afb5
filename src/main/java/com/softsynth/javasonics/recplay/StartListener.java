/*
 * Forwards every action event to the owning TransportPanel's handleStart, ignoring the event
 * itself.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {
    
    private final TransportPanel owner;
    
    StartListener(TransportPanel owner) {
	this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event)
    {
	owner.handleStart();
    }
}
