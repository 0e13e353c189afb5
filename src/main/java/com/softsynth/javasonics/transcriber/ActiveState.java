/*
 * Maps transport commands onto Transcriber's static helpers for the one Transcriber passed in,
 * while the transcriber is in its active state. applyState picks an indicator from a player state.
 * Most commands reset or move the position and then stop the transport, and some also start
 * playback again.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.recplay.Player;

class ActiveState extends TransportCommandHandler {

	private final Transcriber transcriber;

	ActiveState(Transcriber parent) {
		super(parent);
		transcriber = parent;
	}

	/* Shows the indicator that matches the given transport state. */
	protected final void applyState(int state) {
		switch (state) {
		case Player.STATE_STOPPED:
		case Player.STATE_PLAYING:
			Transcriber.showActiveIndicator(transcriber);
			break;
		case Player.STATE_RECORDING:
			Transcriber.showPausedIndicator(transcriber);
			break;
		// Paused and any unknown state value fall through to the idle indicator.
		default:
			Transcriber.showIdleIndicator(transcriber);
			break;
		}
	}
	
	protected void toggle() {
		Transcriber.setToggledOn(transcriber, false);
		Transcriber.beginPlayback(transcriber);
	}

	protected void release() {
		// The toggled flag is cleared and released is set before the transport stops.
		Transcriber.setToggledOn(transcriber, false);
		Transcriber.setReleased(transcriber, true);
		Transcriber.stopTransport(transcriber);
	}
	
	protected final void forward() {
		if (Transcriber.isJumpMode(transcriber)) {
			// In jump mode, fast forward starts from the marked position rather than from the
			// current one.
			transcriber.getPlayer().setPosition(transcriber.getPlayer().getMarkedPosition());
		}
		transcriber.getPlayer().fastForward();
	}
	
	protected final void backward() {
		// Playback restarts from the reset position because the transport is stopped between the
		// reset and the start.
		Transcriber.resetPosition(transcriber, Transcriber.isJumpMode(transcriber));
		Transcriber.stopTransport(transcriber);
		Transcriber.startPlayback(transcriber);
	}
	
	protected final void rewind() {
		Transcriber.resetPosition(transcriber, Transcriber.isJumpMode(transcriber));
		Transcriber.stopTransport(transcriber);
	}
	
	protected void stop() {
		Transcriber.resetPosition(transcriber, Transcriber.isJumpMode(transcriber));
		Transcriber.stopTransport(transcriber);
	}
	
	protected void play() {
		Transcriber.resumePlayback(transcriber);
	}
}
