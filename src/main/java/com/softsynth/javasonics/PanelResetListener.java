/*
 * Routes an action event to the panel's reset, so one control can return it to its start.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelResetListener implements ActionListener {

    private final PlaybackPanel panel;
    PanelResetListener(PlaybackPanel pl) {
        super();
        panel=pl;
    }

    public void actionPerformed(ActionEvent e) {
        panel.reset();
    }

}
