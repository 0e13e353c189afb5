package com.softsynth.javasonics.recplay;

import java.awt.Label;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import com.softsynth.ImageButton;
import com.softsynth.javasonics.DeviceUnavailableException;
import com.softsynth.javasonics.ErrorReporter;
import com.softsynth.javasonics.MeterDialog;

/**
 * Record, play and stop buttons, the input level meter and the meter dialog
 * button. It keeps the recordings that were put aside (stashed) and answers
 * the recording menu's questions.
 */
public class TransportPanel extends Panel implements Observer, ActionTarget
{
	private final RecorderApp app;
	private final Vector stash = new Vector();
	private final LevelMeter meter = new ColorLevelMeter( LevelMeter.HORIZONTAL, 0.0, 0.0, 1.0 );
	final ImageButton playButton;

	TransportPanel(RecorderApp app, SpriteButtonSheet sheet)
	{
		this.app = app;
		ImageButton record = sheet.getRecordButton();
		record.addActionListener( new StartListener( this ) );
		add( record );
		add( new Label( "Rec" ) );
		playButton = sheet.getPlayButton();
		add( playButton );
		add( new Label( "Play" ) );
		ImageButton stop = sheet.getStopButton();
		stop.addActionListener( new StopListener( this ) );
		add( stop );
		add( new Label( "Stop" ) );
		add( meter );
		ImageButton meters = sheet.getMeterButton();
		meters.addActionListener( new NotifyActionListener( this ) );
		add( meters );
		add( new Label( "Meter" ) );
	}

	void handleStart()
	{
		try
		{
			app.player.record();
		}
		catch (DeviceUnavailableException e)
		{
			ErrorReporter.reportError( "", e );
		}
	}

	void handleStop()
	{
		app.player.stop();
		meter.setValue( 0.0 );
	}

	/** Samples were written to the recording. */
	public void update(Observable session, Object arg)
	{
		// The session tells its WriteListener only while it streams, which an export ends.
		app.recording.samplesWritten( app.session );
		meter.setValue( app.recording.getLeftLevel() );
		app.waveform.notifyChanged();
	}

	/** Open the level meters. */
	public void performAction()
	{
		new MeterDialog( app.getFrame(), app, app.session, app.recording ).show();
	}

	public String getUserProperty(String key)
	{
		return app.getParameter( key );
	}

	public boolean hasStashedRecordings()
	{
		return !stash.isEmpty();
	}

	/** Put a copy of the recording aside. */
	void stash()
	{
		int count = app.session.getFrameCount();
		if (count == 0) return;
		short[] samples = new short[count];
		app.session.readFrames( 0, samples, 0, count );
		stash.addElement( samples );
	}

	/** Bring back the recording put aside last; the present one takes its place. */
	void restore()
	{
		if (stash.isEmpty()) return;
		app.player.stop();
		short[] samples = (short[]) stash.lastElement();
		stash.removeElementAt( stash.size() - 1 );
		stash();
		app.session.clear();
		app.session.appendShorts( samples, 0, samples.length );
		app.recordingChanged();
	}
}
