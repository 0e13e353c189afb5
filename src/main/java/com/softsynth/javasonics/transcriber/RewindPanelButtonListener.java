/*
 * Passes a button press to the playback speed panel's rewind action; the event itself is not used.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RewindPanelButtonListener implements ActionListener
{
    private final PlaybackSpeedControlPanel panel;

    RewindPanelButtonListener(PlaybackSpeedControlPanel panel){this.panel = panel;}
    public final void actionPerformed(ActionEvent e){ panel.rewind();}    
}
