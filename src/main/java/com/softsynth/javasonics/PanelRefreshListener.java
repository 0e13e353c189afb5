/*
 * Routes an action event to the panel's refresh, so one control can redraw or reload it.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelRefreshListener implements ActionListener {

    private final PlaybackPanel panel;

    PanelRefreshListener(PlaybackPanel pl) {
        super();
        panel=pl;
    }

    public void actionPerformed(ActionEvent e) {
        panel.refresh();
    }

}
