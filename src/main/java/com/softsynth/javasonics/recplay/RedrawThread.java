package com.softsynth.javasonics.recplay;

/**
 * The RefreshTimer of a PlayerWaveformView: moves its cursor to its player and repaints it when
 * it asks, and at least every 200 msec, so that the moving cursor and a growing recording are
 * redrawn.
 */
class RedrawThread extends RefreshTimer {
	private final PlayerWaveformView view;

	RedrawThread(PlayerWaveformView view) {
		super(null, 200);
		this.view = view;
	}

	void requestRedraw() {
		requestUpdate();
	}

	void refresh() {
		PlayerWaveformView.ownerOf(view).followPlayer();
	}
}
