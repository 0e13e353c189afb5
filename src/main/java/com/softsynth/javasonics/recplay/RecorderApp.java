/*
 * Wires the recorder together. init builds the RecordingSession first, then the EditableRecording
 * over it, the RecordingPlayer reading it and the WaveformView showing it; the TransportPanel
 * observes the session, so each write updates the meter and the view. The same object is also the
 * menu factory for the waveform's popup and the parameter source of its panels. load, and any
 * other caller that replaces the samples, ends with recordingChanged so that the selection, the
 * player's bounds and the view start over.
 */
package com.softsynth.javasonics.recplay;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.softsynth.javasonics.AudioFileReader;
import com.softsynth.javasonics.ErrorReporter;
import com.softsynth.javasonics.ObserverHost;
import com.softsynth.javasonics.Owner;
import com.softsynth.javasonics.PlaybackController;
import com.softsynth.javasonics.PlaybackPanel;

/**
 * The recorder applet: records from the default mixer into a RecordingSession,
 * shows it in a WaveformView and plays, clears, exports and reloads it.
 * Parameters: frameRate (default 22050), file that export writes and reload
 * reads (recording.wav), popup (true). The recording starts with room for 60 s
 * and grows as needed.
 */
public class RecorderApp extends Applet implements ParameterSource, MenuFactory, ObserverHost
{
	TransportPanel recorder;
	RecordingSession session;
	EditableRecording recording;
	final RecordingPlayer player = new RecordingPlayer();
	WaveformView waveform;
	PlaybackPanel playbackPanel;
	EditPanel editPanel;

	public static void main(String[] args)
	{
		new Owner( new RecorderApp(), args ).open( "Recorder", 640, 320 );
	}

	public void init()
	{
		float frameRate = getFloatParameter( "frameRate", 22050.0f );
		String file = getParameter( "file" );
		// The cast truncates, so at the default 22050 frames per second this is 22050 * 60 =
		// 1,323,000 frames.
		session = new RecordingSession( (int) (frameRate * 60), true, true );
		session.setFrameRate( frameRate );
		session.setChannels( 1 );
		// Without a file parameter, export and reload both use "recording.wav".
		session.setLoader( this, (file == null) ? "recording.wav" : file );
		recording = new EditableRecording( session, 60.0 );
		player.setSampleBuffer( session );
		// The recording listens to the player, so its transport status follows playing and
		// recording.
		player.addPlayerListener( recording );

		waveform = new WaveformView();
		waveform.setBackground( Color.white );
		waveform.setForeground( Color.black );
		waveform.setSource( recording );
		waveform.setMenuFactory( this );
		waveform.setPopupEnabled( getBooleanParameter( "popup", true ) );
		try
		{
			// A failure to read the button image makes init throw, so the applet shows no controls
			// at all.
			recorder = new TransportPanel( this, new SpriteButtonSheet( this,
			        getClass().getResourceAsStream( "buttons.png" ) ) );
		}
		catch (IOException e)
		{
			throw new RuntimeException( e.toString() );
		}
		// Only possible once the TransportPanel exists; from here each write to the session calls
		// its update.
		session.addObserver( recorder );
		// Must follow the TransportPanel, whose play button it takes.
		playbackPanel = new PlaybackPanel( new PlaybackController( player, waveform, recorder.playButton ) );
		editPanel = new EditPanel( this );

		setLayout( new BorderLayout() );
		add( "North", recorder );
		add( "Center", waveform );
		Panel controls = new Panel();
		controls.add( playbackPanel );
		controls.add( editPanel );
		add( "South", controls );
	}

	public void stop()
	{
		player.stop();
	}

	public boolean getBooleanParameter(String key, boolean def)
	{
		String value = getParameter( key );
		// Any value other than "true", in any case, gives false: "yes" gives false, not the
		// default.
		return (value == null) ? def : value.equalsIgnoreCase( "true" );
	}

	public float getFloatParameter(String key, float def)
	{
		String value = getParameter( key );
		if (value == null) return def;
		try
		{
			// A value that does not parse, such as "22k", falls back to def.
			return Float.valueOf( value ).floatValue();
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	public PopupMenu buildMenu(Recording target)
	{
		return new RecordingMenu( this, target );
	}

	/** The frame the applet is shown in, as the parent of its dialogs. */
	Frame getFrame()
	{
		Component c = this;
		// Walks up the parents to the enclosing window; with none, a new unshown Frame serves as
		// the parent.
		while ((c != null) && !(c instanceof Frame))
			c = c.getParent();
		return (c == null) ? new Frame() : (Frame) c;
	}

	void playSelection(Recording target)
	{
		// Stopping first lets the new start, stop and position take effect before playing
		// restarts.
		player.stop();
		player.setStartTime( target.getSelectionStartTime() );
		player.setStopTime( target.getSelectionStopTime() );
		player.setPosition( target.getSelectionStartTime() );
		player.start();
	}

	/** The recording was replaced: drop the selection and show it from its start. */
	void recordingChanged()
	{
		recording.setSelectionStartTime( 0.0 );
		recording.setSelectionStopTime( 0.0 );
		player.setStartTime( 0.0 );
		player.setStopTime( 0.0 );
		playbackPanel.reset();
		waveform.setSource( recording );
	}

	/** Read the recording from a WAV file. */
	void load(String source)
	{
		// Playback must stop before the session is overwritten.
		player.stop();
		try
		{
			InputStream stream = new FileInputStream( source );
			AudioFileReader reader = AudioFileReader.create( source );
			short[] samples = reader.readShorts( stream, true );
			stream.close();
			// Cleared only after the whole file was read, so a failed read leaves the old samples
			// in place.
			session.clear();
			session.setFrameRate( reader.getSampleRate() );
			// A null result leaves the session empty.
			if (samples != null) session.appendShorts( samples, 0, samples.length );
			RecordingSession.setLoaded( session, true );
		}
		catch (IOException e)
		{
			ErrorReporter.reportError( source, e );
		}
		// Runs after a failed read too, so the selection and player bounds are reset in every
		// case.
		recordingChanged();
	}
}
