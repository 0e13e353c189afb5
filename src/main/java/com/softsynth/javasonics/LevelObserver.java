/*
 * Pushes the audio source's left and right levels into the meter dialog each time the observed
 * object notifies its observers.
 */
package com.softsynth.javasonics;

import java.util.Observable;
import java.util.Observer;

class LevelObserver implements Observer {

    private final ObserverHost parent;
    private final MeterDialog view;
    private final AudioSource source;

    LevelObserver(ObserverHost host, MeterDialog dialog, AudioSource audioSource) {
        super();
        parent=host;
        view=dialog;
        source=audioSource;

    }

    /**
     * Updates the level indication from the source's current levels.
     */
    public void update(Observable levelThread, Object o) {
        // The notification's arguments are ignored, and the levels are read fresh from the source
        // on every update.
        view.setLevels(
        	source.getLeftLevel(), 
        	source.getRightLevel());
    }

}
