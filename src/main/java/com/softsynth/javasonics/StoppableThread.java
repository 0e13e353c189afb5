package com.softsynth.javasonics;

/**
 * Thread whose Runnable loops while keepRunning(); stopAndJoin() ends the loop.
 */
public class StoppableThread extends Thread {
	private volatile boolean running = true;

	public StoppableThread(Runnable target, String name) {
		super(target, name);
	}

	/** Ask the loop to end, wake it from sleep or wait, and wait up to millis for it to die. */
	public void stopAndJoin(int millis) throws InterruptedException {
		running = false;
		interrupt();
		join(millis);
	}

	/** False once stopAndJoin() was called on the current thread. */
	public static boolean keepRunning() {
		Thread current = Thread.currentThread();
		return !(current instanceof StoppableThread) || ((StoppableThread) current).running;
	}
}
