package com.softsynth.javasonics;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;

import com.softsynth.ProgressMonitor;

/**
 * Shows the progress of an audio task with a Stop button that ends the task
 * and a Close button that closes the dialog.
 */
public class AudioDialog extends Dialog implements ProgressMonitor
{
	private final Button stopButton = new Button( "Stop" );
	private final ProgressMonitor progress;
	private volatile boolean stopped = false;

	public AudioDialog(Frame parent, Component view, ProgressMonitor progress)
	{
		super( parent, false );
		this.progress = progress;
		add( "Center", view );
		Panel buttons = new Panel();
		stopButton.addActionListener( new StopListener( this ) );
		buttons.add( stopButton );
		Button close = new Button( "Close" );
		close.addActionListener( new DisposeListener( this ) );
		buttons.add( close );
		add( "South", buttons );
		pack();
	}

	static Button getStopButton(AudioDialog dialog)
	{
		return dialog.stopButton;
	}

	public void stop()
	{
		stopped = true;
	}

	public boolean update(int done, int total)
	{
		return !stopped && progress.update( done, total );
	}
}
