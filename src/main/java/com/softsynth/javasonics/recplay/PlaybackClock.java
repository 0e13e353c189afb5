/*
 * Observable playback timer that notifies observers every interval milliseconds from its own
 * StoppableThread. It reports the position as offset plus the PositionClock's mapping of elapsed
 * wall time. start resets the clock and replaces any running thread, stop waits for that thread to
 * end, and addEvent feeds ClockEvents into the clock. Before start or after stop, getPosition
 * returns only the offset.
 */
package com.softsynth.javasonics.recplay;

import java.util.Observable;

import com.softsynth.javasonics.StoppableThread;

public class PlaybackClock extends Observable implements Runnable {
    private StoppableThread thread;
    private int interval = 100;
    private PositionClock clock;
    private double offset = 0.0;
    private long startTime;

    private static String name = "";


    public PlaybackClock() {
        clock = new PositionClock();
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public synchronized double getPosition() {
        double pos, seconds;
        if (thread == null)
            return offset;
        
        seconds = 0.001 * (System.currentTimeMillis() - startTime);
        pos = offset + clock.positionAt( seconds );
        return pos;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public synchronized void start() {
        // startTime is taken before any old thread is stopped, so time spent joining it counts as
        // elapsed playback.
        startTime = System.currentTimeMillis();
        if (thread != null)
            stop();
        clock.reset();
        thread = new StoppableThread( this, name );
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            try {
                // Waits at most two intervals, which gives the thread one full sleep before the
                // wait gives up.
                thread.stopAndJoin( 2 * interval );
            } catch (InterruptedException exception) {}
            thread = null;
        }
    }

    public void run() {
        while ( StoppableThread.keepRunning() ) {
            setChanged();
            notifyObservers();
            try {
                Thread.sleep(interval);
            } catch (InterruptedException exception) {
                if (Flags.active)
	                break;
            }
        }
    }

    protected void addEvent(int count, double duration) {
        clock.addEvent( new ClockEvent( count, duration ) );
    }
}
