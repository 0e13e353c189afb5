package com.softsynth.javasonics.recplay;

/**
 * Moves the cursor of a PlayerWaveformView to its player and repaints it when it asks, and at
 * least every 200 msec, so that the moving cursor and a growing recording are redrawn.
 */
class RedrawThread extends Thread {
	private final PlayerWaveformView view;
	private boolean requested;

	RedrawThread(PlayerWaveformView view) {
		this.view = view;
		setDaemon(true);
	}

	synchronized void requestRedraw() {
		requested = true;
		notifyAll();
	}

	public void run() {
		try {
			while (true) {
				synchronized (this) {
					if (!requested)
						wait(200);
					requested = false;
				}
				PlayerWaveformView.ownerOf(view).followPlayer();
			}
		} catch (InterruptedException e) {
		}
	}
}
