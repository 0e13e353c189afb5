/*
 * Forwards a button press to the playback speed panel, which steps playback forward; the event
 * itself is not used.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardStepButtonListener implements ActionListener
{
    private final PlaybackSpeedControlPanel panel;

    ForwardStepButtonListener(PlaybackSpeedControlPanel panel){this.panel = panel;}
    public final void actionPerformed(ActionEvent e){ panel.stepForward();}    
}
