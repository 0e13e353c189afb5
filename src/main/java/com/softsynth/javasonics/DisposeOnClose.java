package com.softsynth.javasonics;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dispose its Dialog when the user
 * closes the window.
 */
class DisposeOnClose extends WindowAdapter {

	private final Dialog dialog;

	DisposeOnClose( Dialog dialog ) {
		this.dialog = dialog;
	}

	/**
	 * Dispose the dialog.
	 * @param   e WindowEvent
 	 */
	public void windowClosing(WindowEvent e) {
		this.dialog.dispose();
	}
}
