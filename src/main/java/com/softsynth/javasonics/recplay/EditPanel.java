/*
 * Holds three buttons for the recording. Clear asks first; on a yes it stops the player, stashes
 * the recorder, empties the session and tells the app the recording changed. Export and Reload
 * hand the app's session to their listeners.
 */
package com.softsynth.javasonics.recplay;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionListener;

import com.softsynth.javasonics.DialogBox;

/** Clear, export and reload buttons for the recording. */
public class EditPanel extends Panel
{
	private final RecorderApp app;

	EditPanel(RecorderApp app)
	{
		this.app = app;
		addButton( "Clear", new ClearListener( this ) );
		addButton( "Export", new ExportListener( app.session ) );
		addButton( "Reload", new ReloadListener( app.session ) );
	}

	private void addButton(String label, ActionListener listener)
	{
		Button button = new Button( label );
		button.addActionListener( listener );
		add( button );
	}

	/**
	 * Static entry point through which ClearListener reaches the private clear().
	 */
	static void clear(EditPanel panel)
	{
		panel.clear();
	}

	/** After a yes, put the recording aside and empty it. */
	private void clear()
	{
		// A no leaves player, recorder and session untouched.
		if (!new DialogBox( app.getFrame(), "Clear the recording?" ).ask()) return;
		app.player.stop();
		app.recorder.stash();
		app.session.clear();
		app.recordingChanged();
	}
}
