package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogYesListener implements ActionListener {
    private final DialogBox dialog;

    DialogYesListener(DialogBox dl) {
        super();
        dialog = dl;
    }

    /**
     * Marks the dialog result as true and closes the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        DialogBox.setDialogResult(dialog, true);
        dialog.dispose();
    }

}
