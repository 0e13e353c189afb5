/*
 * Shows two vertical level meters in a non-modal dialog and keeps them fed by a LevelObserver that
 * is built from the host, the dialog and the source after pack() and then registered on the levels
 * Observable. Meters and observer live as long as the dialog; dispose() takes the observer off
 * levels before the window goes away.
 */
package com.softsynth.javasonics;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Observable;

import com.softsynth.javasonics.recplay.ColorLevelMeter;
import com.softsynth.javasonics.recplay.LevelMeter;

/** Shows the left and right levels of an AudioSource each time levels changes. */
public class MeterDialog extends Dialog {
    private boolean result = true;
    private final Observable levels;
    private final LevelObserver observer;
    private final LevelMeter left = new ColorLevelMeter(LevelMeter.VERTICAL, 0.0, 0.0, 1.0);
    private final LevelMeter right = new ColorLevelMeter(LevelMeter.VERTICAL, 0.0, 0.0, 1.0);

    public MeterDialog(Frame parent, ObserverHost host, Observable levels, AudioSource source) {
        super(parent, false);
        this.levels = levels;
        Panel meters = new Panel();
        meters.add(left);
        meters.add(right);
        add("Center", meters);
        Button dismiss = new Button("OK");
        dismiss.addActionListener(new DialogDismissListener(this));
        add("South", dismiss);
        pack();
        observer = new LevelObserver(host, this, source);
        levels.addObserver(observer);
    }

    static void setDialogResult(MeterDialog dialog, boolean result) {
        dialog.result = result;
    }

    /**
     * Each meter is set on its own; nothing here clips the values.
     */
    public void setLevels(double leftLevel, double rightLevel) {
        left.setValue(leftLevel);
        right.setValue(rightLevel);
    }

    /**
     * The observer is removed before super.dispose(), so levels keeps no reference to a disposed
     * dialog.
     */
    public void dispose() {
        levels.deleteObserver(observer);
        super.dispose();
    }
}
