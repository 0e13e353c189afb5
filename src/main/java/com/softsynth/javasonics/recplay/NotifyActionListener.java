/*
 * Forwards every action event to its owner's performAction, ignoring the event itself.
 */
package com.softsynth.javasonics.recplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotifyActionListener implements ActionListener
{
	private final ActionTarget owner;
	
	NotifyActionListener(ActionTarget owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.performAction();
	}
}
