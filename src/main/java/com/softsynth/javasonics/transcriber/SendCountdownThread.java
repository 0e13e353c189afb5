/*
 * Runs a send countdown on its own thread, but only when a message sender is set. It alternates
 * the flash and idle indicators and shows the remaining time until the time runs out, and then
 * calls sendRecordedMessage. cancel, called from another thread, clears running and interrupts the
 * sleep. With a sender present, the finally block always refreshes the command handler's state.
 */
package com.softsynth.javasonics.transcriber;

final class SendCountdownThread extends Thread {
	/* Counts down for two seconds while flashing the indicator,
	 * then sends the recorded message unless cancelled.
	 */
	private final Transcriber transcriber;
	
	/** true until the countdown is cancelled */
	private boolean running;
	private boolean messageShown;
	
	SendCountdownThread(Transcriber parent) {
		super();
		running = true;
		messageShown = false;
		transcriber = parent;
	}
	
	public final void run() {
		// Without a sender, run returns at once and does not call updateState either.
		if (Transcriber.getMessageSender(transcriber) != null)
			try {
				int wait = 2000;
				int dwell = 500;
				int flashShown = 0;
				Transcriber.showIdleIndicator(transcriber);
				while (running && wait > 0) {
					// The first sleep is 500 ms and later ones are 100 ms, so wait goes 2000,
					// 1500, 1400 and on to 0 over 16 passes, about two seconds in total.
					sleep(dwell);
					if (flashShown != 0) {
						Transcriber.showIdleIndicator(transcriber);
					} else {
						Transcriber.showFlashIndicator(transcriber);
					}
					// Because flashShown flips each pass, the first pass shows the flash and the
					// next shows idle.
					flashShown = flashShown == 0 ? 1 : 0;
					wait -= dwell;
					dwell = 100;
					if (running) {
						Transcriber.getMessageSender(transcriber)
								.displayMessage("Send in " + wait + " msec.");
						messageShown = true;
					}
				}
				if (running) {
					Transcriber.getMessageSender(transcriber).sendRecordedMessage();
					// Clearing this flag means a cancel after sending does not print "Send
					// cancelled."
					messageShown = false;
				}
			} catch (InterruptedException e) {
			} finally {
				Transcriber.getCommandHandler(transcriber).updateState();
			}
	}
	
	public final void cancel() {
		// running is cleared before the interrupt, so a thread that is between sleeps still stops
		// at the next loop or send check.
		running = false;
		interrupt();
		if (messageShown) {
			Transcriber.getMessageSender(transcriber).displayMessage("Send cancelled.");
		}
	}
}
