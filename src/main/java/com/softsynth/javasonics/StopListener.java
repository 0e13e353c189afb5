/*
 * Button action that stops the owning AudioDialog and then disables that dialog's stop button.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener
{
	private final AudioDialog owner;
	StopListener(AudioDialog owner)
	{
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.stop();
		AudioDialog.getStopButton(owner).setEnabled(false);
	}
}
