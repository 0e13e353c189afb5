package com.softsynth.javasonics;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides its Frame when the user closes the window.
 */
class HideOnClose extends WindowAdapter {

	private final Owner owner;
	private final Frame frame;

	HideOnClose( Owner owner, Frame frame ) {
		this.owner = owner;
		this.frame = frame;
	}

	/**
	 * Hide the frame.
	 * @param   e WindowEvent
 	 */
	public void windowClosing( WindowEvent e ) {
		this.frame.hide();
	}
}
