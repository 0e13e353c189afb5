/*
 * Passes a button press to a recording control panel's rewind action; the event itself is not
 * used.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RewindButtonListener implements ActionListener
{
    private final RecordingControlPanel target;

    RewindButtonListener(RecordingControlPanel target){this.target = target;}
    public final void actionPerformed(ActionEvent e){ target.rewind();}    
}
