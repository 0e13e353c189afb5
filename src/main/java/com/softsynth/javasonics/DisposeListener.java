/*
 * Button action that disposes the AudioDialog it was built with whenever an action event fires.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{
	private final AudioDialog owner;
	DisposeListener(AudioDialog owner)
	{
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.dispose();
	}
}
