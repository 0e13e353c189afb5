/*
 * Forwards an action event to EditPanel.clear for the panel given at construction; the event
 * itself is ignored.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener
{
	private final EditPanel owner;
	
    ClearListener(EditPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event)
    {
	EditPanel.clear( owner );
    }
}
