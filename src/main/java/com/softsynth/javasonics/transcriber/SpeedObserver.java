/*
 * Copies the speed slider's current value to the panel's player each time the slider notifies its
 * observers.
 */
package com.softsynth.javasonics.transcriber;

import java.util.Observable;
import java.util.Observer;

final class SpeedObserver implements Observer
{
    private final PlaybackSpeedControlPanel panel;

    SpeedObserver(PlaybackSpeedControlPanel panel){this.panel = panel;}

    public final void update(Observable observed, Object arg)
    {
        // With no player yet, the change is only logged, and the speed is not kept for later.
        if(panel.getPlayer() != null)
        {
            panel.getPlayer().setSpeed(panel.speedControl.getSpeed());
        }
        else
        {
            System.out.println("PlaybackSpeedControlPanel player null");
        }
    }
}
