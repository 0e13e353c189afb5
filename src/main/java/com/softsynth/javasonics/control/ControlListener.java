/*
 * Receives the press and release events of a foot switch's controls.
 */
package com.softsynth.javasonics.control;

public interface ControlListener {
	public void controlPressed(ControlEvent e);

	public void controlReleased(ControlEvent e);
}
