package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.control.ControlListener;

/**
 * The transport mode the foot switch acts on, and the listener the foot switch reports to.
 */
final class TransportStates {
	TransportCommandHandler currentState;
	final ControlListener listener = new TransportListener(this);
}
