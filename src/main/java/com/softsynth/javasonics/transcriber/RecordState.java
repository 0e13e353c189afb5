/*
 * Handles transport commands while the transcriber is in its record state. Stop and play go
 * straight to Transcriber's stop and start helpers, and forward fast-forwards the player.
 * Backward, rewind and release do nothing. Toggle flips the shared toggled flag and then calls
 * updateState.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.recplay.Player;

final class RecordState extends TransportCommandHandler {
	
	private final Transcriber transcriber;
	
	RecordState(Transcriber parent) {
		super(parent);
		transcriber = parent;
	}
	
	/* In toggle mode the indicator follows the toggled flag for states 0 and 1. */
	protected final void applyState(int state) {
		switch (state) {
		case Player.STATE_STOPPED:
		case Player.STATE_PLAYING:
			if (Transcriber.isToggleMode(transcriber)) {
				if (Transcriber.isToggledOn(transcriber)) {
					Transcriber.showActiveIndicator(transcriber);
				} else {
					Transcriber.showIdleIndicator(transcriber);
				}
			} else {
				Transcriber.showActiveIndicator(transcriber);
			}
			break;
		case Player.STATE_RECORDING:
			Transcriber.showPausedIndicator(transcriber);
			break;
		// Paused and any unknown state value show the idle indicator.
		default:
			Transcriber.showIdleIndicator(transcriber);
			break;
		}
	}
	
	/**
	 * A release press is ignored here, whereas ActiveState stops the transport on release.
	 */
	protected final void release() {
	}
	
	protected final void toggle() {
		// The flag is flipped before updateState so that the refresh sees the new value; for
		// example, false becomes true and the active indicator is shown in toggle mode.
		Transcriber.setToggledOn(transcriber, !Transcriber.isToggledOn(transcriber));
		updateState();
	}
	
	protected final void forward() {
		transcriber.getPlayer().fastForward();
	}
	
	protected final void backward() {
		// do nothing
	}
	
	protected final void rewind() {
		// do nothing
	}
	
	protected final void stop() {
		Transcriber.stopTransport(transcriber);
	}

	protected final void play() {
		Transcriber.startPlayback(transcriber);
	}
	
}
