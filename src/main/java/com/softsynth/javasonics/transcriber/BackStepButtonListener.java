/*
 * Forwards a button press to the playback speed panel, which steps playback back; the event itself
 * is not used.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackStepButtonListener implements ActionListener
{
    private final PlaybackSpeedControlPanel panel;

    BackStepButtonListener(PlaybackSpeedControlPanel panel){this.panel = panel;}
    public final void actionPerformed(ActionEvent e){ panel.stepBack();}    
}
