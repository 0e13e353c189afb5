/*
 * Dispatches control events to the owner's current state object. A press with id 0 calls release,
 * id 1 calls toggle and id 2 calls forward, while releasing any of those three calls play. Any
 * other id is ignored, and currentState is read at each event so that dispatch follows state
 * changes.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.control.ControlEvent;
import com.softsynth.javasonics.control.ControlListener;

final class TransportListener implements ControlListener {
	private final TransportStates owner;

	TransportListener(TransportStates parent) {
		owner = parent;
	}

	public final void controlPressed(ControlEvent e) {
		switch (e.id) {
		case 0:
			owner.currentState.release();
			return;
		case 1:
			owner.currentState.toggle();
			return;
		case 2:
			owner.currentState.forward();
			return;
		}

	}

	public final void controlReleased(ControlEvent e) {
		switch (e.id) {
		case 0:
		case 1:
		case 2:
			owner.currentState.play();
			break;
		}
	}
}
