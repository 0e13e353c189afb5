/*
 * Forwards any action event it is registered for to the controller's play toggle; the controller
 * is fixed at construction.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

    private final PlaybackController owner;

    ActionForwarder(PlaybackController controller) {
        owner = controller;
    }

    /**
     * Forwards the action to the controller's play toggle.
     */
    public void actionPerformed(ActionEvent e) {
        owner.togglePlay();
    }
}
