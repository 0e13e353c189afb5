package com.softsynth.javasonics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDismissListener implements ActionListener {
    private final MeterDialog dialog;

    DialogDismissListener(MeterDialog dl) {
        super();
        dialog=dl;
    }

    /**
     * Marks the dialog result as false and closes the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        MeterDialog.setDialogResult(dialog, false);
        dialog.dispose();
    }

}
