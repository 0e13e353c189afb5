package com.softsynth.javasonics.control;

/**
 * A press or release of one control of a foot switch; id tells which control.
 */
public class ControlEvent {
	public final int id;

	public ControlEvent(int id) {
		this.id = id;
	}
}
