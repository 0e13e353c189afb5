/*
 * Routes an action event to the panel's play toggle, so a control can start or stop playback.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelPlayListener implements ActionListener {
    private final PlaybackPanel panel;

    PanelPlayListener(PlaybackPanel pl) {
        super();
        panel=pl;
    }

    public void actionPerformed(ActionEvent e) {
        panel.togglePlay();
    }

}
