/*
 * Routes an action event to the panel's skip-forward, so one control can advance it a step.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSkipForwardListener implements ActionListener {

    private final PlaybackPanel panel;
    PanelSkipForwardListener(PlaybackPanel pl) {
        super();
        panel=pl;
    }

    public void actionPerformed(ActionEvent e) {
        panel.skipForward();
    }

}
