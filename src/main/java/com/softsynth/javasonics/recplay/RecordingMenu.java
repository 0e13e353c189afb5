/*
 * Popup menu for one recording with two items, whose labels come from the recorder's user
 * properties. The play item is enabled only for a ready EditableRecording whose end lies after its
 * start, and the stash item is enabled when the recorder holds stashed recordings. The item
 * listeners reach the app through the static getApp accessor.
 */
package com.softsynth.javasonics.recplay;

import java.awt.MenuItem;
import java.awt.PopupMenu;

class RecordingMenu extends PopupMenu {

    Recording target;

    private final RecorderApp app;
    
    private static String[] strings = {
        "",
        "",
        ""};

    public RecordingMenu(RecorderApp theApp, Recording target) {
        super(strings[1]);
        app = theApp;
        this.target = target;
        addPlayItem();
        addStashItem();
	}
    
    void addPlayItem() {
        String label = app.recorder.getUserProperty(strings[0]);
        MenuItem item = new MenuItem(label);
        item.setEnabled(false);
		// If any check fails, the empty statement leaves the item disabled; the null test comes
		// first, so later calls are never made on a null target.
		if(target == null || !(target instanceof EditableRecording) || !target.getStatus().isReady() || !(target.getEnd() > target.getStart()));
		else {
            item.addActionListener(new PlayItemListener(this));
            item.setEnabled(true);
        }
        add(item);
    }
    
    void addStashItem() {
		MenuItem  item = new MenuItem(app.recorder.getUserProperty(strings[2]));
        item.addActionListener(new StashItemListener(this));
        item.setEnabled(app.recorder.hasStashedRecordings());
        add(item);
	}

    static RecorderApp getApp(RecordingMenu menu) {
    	return menu.app;
    }
    
}
