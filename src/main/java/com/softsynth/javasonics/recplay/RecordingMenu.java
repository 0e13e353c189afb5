package com.softsynth.javasonics.recplay;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

class RecordingMenu extends PopupMenu {

    Recording target;

    private final RecorderApp app;
    
    private static String[] strings = {
        "",
        "",
        ""};

    public RecordingMenu(RecorderApp theApp, Recording t) {
        super(strings[1]);
        app = theApp;
        target = t;
        addPlayItem();
        addStashItem();
	}
    
    void addPlayItem() {
        String label = app.recorder.getUserProperty(strings[0]);
        MenuItem item = new MenuItem(label);
        item.setEnabled(false);
		if(target == null || !(target instanceof EditableRecording) || !target.getStatus().isReady() || !(target.getEnd() > target.getStart()));
		else {
        	ActionListener theLis = new PlayItemListener(this);
            item.addActionListener(theLis);
            item.setEnabled(true);
        }
        add(item);
    }
    
    void addStashItem() {
		MenuItem  item = new MenuItem(app.recorder.getUserProperty(strings[2]));
		ActionListener theLis = new StashItemListener(this);
        item.addActionListener(theLis);
        item.setEnabled(app.recorder.hasStashedRecordings());
        add(item);
	}

    static RecorderApp getApp(RecordingMenu r) {
    	return r.app;
    }
    
}
