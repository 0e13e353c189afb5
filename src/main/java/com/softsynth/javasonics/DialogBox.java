package com.softsynth.javasonics;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/** Asks a yes/no question and waits for the answer. */
public class DialogBox extends Dialog {
    private boolean result = false;

    public DialogBox(Frame parent, String question) {
        super(parent, true);
        add("Center", new Label(question));
        Panel buttons = new Panel();
        Button yes = new Button("Yes");
        yes.addActionListener(new DialogYesListener(this));
        buttons.add(yes);
        Button no = new Button("No");
        no.addActionListener(new DialogNoListener(this));
        buttons.add(no);
        add("South", buttons);
        pack();
    }

    static void setDialogResult(DialogBox dialog, boolean result) {
        dialog.result = result;
    }

    /** Show the dialog until it is answered or closed; true for yes. */
    public boolean ask() {
        show();
        return result;
    }
}
