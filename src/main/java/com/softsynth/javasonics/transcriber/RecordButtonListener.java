/*
 * Passes a button press to a recording control panel, which starts recording; the event itself is
 * not used.
 */
package com.softsynth.javasonics.transcriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecordButtonListener implements ActionListener
{
    private final RecordingControlPanel target;

    RecordButtonListener(RecordingControlPanel target){this.target = target;}
    public final void actionPerformed(ActionEvent e){ target.record();}    
}
