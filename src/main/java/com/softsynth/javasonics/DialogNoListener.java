/*
 * Closes the given dialog when its action fires, first recording a false result on it.
 */
package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogNoListener implements ActionListener {
    private final DialogBox dialog;

    DialogNoListener(DialogBox dl) {
        super();
        dialog=dl;
    }

    public void actionPerformed(ActionEvent event) {
        // The result is stored before dispose so it is already set once the dialog closes.
        DialogBox.setDialogResult(dialog, false);
        dialog.dispose();
    }

}
