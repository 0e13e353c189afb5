/*
 * Runs the recorder application through RecorderApp.main and drives it as a user would. Labelled
 * buttons get action events on the event thread, the transport's image buttons are pressed and
 * released, mouse drags select on the waveform, and dialogs are found among the open windows. Each
 * test gets a fresh temp WAV path and a new frame in start; close sends a window-closing event and
 * waits for the frame to go. waitFor handles asynchronous results by polling a condition every 20
 * ms for up to 8 s. The recording tests play a tone with paplay, so they need a running sound
 * server.
 */
package com.softsynth.javasonics.recplay;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.softsynth.javasonics.DialogBox;
import com.softsynth.javasonics.EngineSound;
import com.softsynth.javasonics.MeterDialog;

/** Starts the recorder through its main() and works its controls as a user does. */
public class RecorderAppTest
{
	interface Condition { boolean holds() throws Exception; }

	Frame frame;
	RecorderApp app;
	File file;

	@Before
	public void start() throws Exception
	{
		file = File.createTempFile( "recorder", ".wav" );
		// Frames open before main are noted, so the one main creates can be told apart.
		List before = Arrays.asList( Frame.getFrames() );
		RecorderApp.main( new String[] { "file=" + file.getPath() } );
		for (Frame f : Frame.getFrames())
			if (!before.contains( f )) frame = f;
		// The app must be the frame's first component.
		app = (RecorderApp) frame.getComponent( 0 );
	}

	@After
	public void close() throws Exception
	{
		// Closes through the window event, then waits until the frame is no longer displayable.
		frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) );
		waitFor( () -> !frame.isDisplayable() );
		file.delete();
	}

	static void waitFor(Condition c) throws Exception
	{
		// Each condition gets 8 s before the test fails with "timed out".
		long end = System.currentTimeMillis() + 8000;
		while (!c.holds())
		{
			assertTrue( "timed out", System.currentTimeMillis() < end );
			Thread.sleep( 20 );
		}
	}

	static short[] tone(double seconds)
	{
		// Mono 440 Hz tone at 22050 Hz with a peak of 16000; 1.0 s gives 22050 frames.
		return EngineSound.sine( (int) (22050 * seconds), 1, 440, 22050, 16000 );
	}

	short[] recorded()
	{
		// All of the session's frames from 0, as shorts.
		short[] s = new short[app.session.getFrameCount()];
		app.session.readFrames( 0, s, 0, s.length );
		return s;
	}

	static void push(Container c, String label)
	{
		for (Component b : c.getComponents())
			if ((b instanceof Button) && ((Button) b).getLabel().equals( label ))
				EventQueue.invokeLater( () -> b.dispatchEvent( new ActionEvent( b, ActionEvent.ACTION_PERFORMED, label ) ) );
	}

	static void mouse(Component c, int id, int x, int modifiers, int clicks) throws Exception
	{
		// invokeAndWait returns after the listeners have run on the event thread; y is fixed at 5.
		EventQueue.invokeAndWait( () -> c.dispatchEvent( new MouseEvent( c, id, 0, modifiers, x, 5, clicks, false ) ) );
	}

	/** Press and release one of the transport's image buttons. */
	void press(int index) throws Exception
	{
		// In these tests, index 0 starts recording, 4 stops and 7 opens the meter dialog.
		Component b = app.recorder.getComponent( index );
		mouse( b, MouseEvent.MOUSE_PRESSED, 1, 0, 1 );
		mouse( b, MouseEvent.MOUSE_RELEASED, 1, 0, 1 );
	}

	static Window showing(Class type) throws Exception
	{
		// A one-element array lets the lambda pass the found window out.
		Window[] found = new Window[1];
		waitFor( () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance( w ) && w.isShowing()) found[0] = w;
			return found[0] != null;
		} );
		return found[0];
	}

	/** Record from the sound device while paplay plays a tone into it. */
	void recordTone() throws Exception
	{
		File wav = File.createTempFile( "tone", ".wav" );
		EngineSound.writeWav( tone( 1.0 ), 22050, wav );
		// The duration is taken first, so the wait below counts only newly recorded audio.
		double before = app.recording.getDuration();
		press( 0 );
		waitFor( () -> app.recording.getState() == RecordingState.RECORDING );
		// paplay must finish and exit 0 before the wait for the recording to grow.
		assertEquals( 0, new ProcessBuilder( "paplay", wav.getPath() ).start().waitFor() );
		wav.delete();
		// What the device captured reaches the recording a little later.
		waitFor( () -> app.recording.getDuration() > before + 0.9 );
	}

	static int peak(short[] s)
	{
		// Largest absolute sample; because Math.abs works on the int, -32768 gives 32768.
		int p = 0;
		for (short v : s)
			p = Math.max( p, Math.abs( v ) );
		return p;
	}

	@Test
	public void recordAndStop() throws Exception
	{
		recordTone();
		press( 4 );
		// The state after button 4 is checked at once, without a wait.
		assertEquals( RecordingState.STOPPED, app.recording.getState() );
		assertTrue( app.recording.getDuration() > 0.9 );
		// A peak above 4000 shows the tone was recorded, not just silence.
		assertTrue( peak( recorded() ) > 4000 );
	}

	@Test
	public void levelsAndMeterDialog() throws Exception
	{
		press( 7 );
		MeterDialog dialog = (MeterDialog) showing( MeterDialog.class );
		// The first meter inside the dialog's first container.
		LevelMeter left = (LevelMeter) ((Container) dialog.getComponent( 0 )).getComponent( 0 );
		recordTone();
		assertTrue( left.getValue() > 0.1 );
		press( 4 );
		// After an Export the meters still follow what is recorded.
		push( app.editPanel, "Export" );
		// 44 bytes is a WAV header with no data, so a longer file means the export has written
		// samples.
		waitFor( () -> file.length() > 44 );
		recordTone();
		assertTrue( left.getValue() > 0.1 );
		press( 4 );
		// The session has two observers while the dialog is open and one after OK, so closing the
		// dialog detaches its meters.
		assertEquals( 2, app.session.countObservers() );
		push( dialog, "OK" );
		waitFor( () -> !dialog.isDisplayable() );
		assertEquals( 1, app.session.countObservers() );
	}

	@Test
	public void playPauseResetSkipAndRefresh() throws Exception
	{
		// 3 s of tone is 66150 frames at 22050 Hz.
		app.session.appendShorts( tone( 3.0 ), 0, 66150 );
		push( app.playbackPanel, "Play/Pause" );
		waitFor( () -> app.player.getCurrentTime() > 0.5 );
		push( app.playbackPanel, "Play/Pause" );
		waitFor( () -> app.player.isStopped() );
		assertTrue( app.player.getCurrentTime() < 3.0 );
		push( app.playbackPanel, "Reset" );
		// Reset puts both the player and the waveform back at 0.
		waitFor( () -> app.player.getCurrentTime() == 0.0 && app.waveform.getPosition() == 0.0 );
		push( app.playbackPanel, ">>" );
		// The waveform position is a fraction of the length: 2 s of 3 s is 2/3.
		waitFor( () -> app.player.getCurrentTime() == 2.0 && Math.abs( app.waveform.getPosition() - 2.0 / 3 ) < 1e-6 );
		// The waveform is moved away by hand, and Refresh must bring it back to the player's 2 s.
		app.waveform.setPosition( 0.0 );
		push( app.playbackPanel, "Refresh" );
		waitFor( () -> Math.abs( app.waveform.getPosition() - 2.0 / 3 ) < 1e-6 );
	}

	/** A recording with fewer frames than pixels is drawn across the view's height; a view with none takes clicks. */
	@Test
	public void shortRecordingIsDrawnAndAViewWithoutOneTakesClicks() throws Exception
	{
		// 110 frames, 5 ms at 22050 Hz.
		app.session.appendShorts( tone( 0.005 ), 0, 110 );
		int w = app.waveform.getWidth(), h = app.waveform.getHeight();
		BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
		EventQueue.invokeAndWait( () -> app.waveform.paint( image.getGraphics() ) );
		int drawn = 0;
		// Counts black pixels, leaving out a 2-pixel margin round the edge.
		for (int y = 2; y < h - 2; y++)
			for (int x = 2; x < w - 2; x++)
				if (image.getRGB( x, y ) == Color.black.getRGB()) drawn++;
		assertTrue( "pixels drawn " + drawn, drawn > h / 2 );
		// A view with no recording; the press, drag and release on it must not throw.
		WaveformView empty = new WaveformView();
		empty.setSize( 200, 50 );
		mouse( empty, MouseEvent.MOUSE_PRESSED, 10, InputEvent.BUTTON1_MASK, 1 );
		mouse( empty, MouseEvent.MOUSE_DRAGGED, 20, InputEvent.BUTTON1_MASK, 1 );
		mouse( empty, MouseEvent.MOUSE_RELEASED, 30, InputEvent.BUTTON1_MASK, 1 );
	}

	/** Answer the clear dialog; after a yes, wait until the recording is put aside. */
	void clear(String answer) throws Exception
	{
		push( app.editPanel, "Clear" );
		Window dialog = showing( DialogBox.class );
		// The dialog's second component holds its buttons.
		push( (Container) dialog.getComponent( 1 ), answer );
		waitFor( () -> !dialog.isDisplayable() );
		// After Yes, the session empties asynchronously.
		if (answer.equals( "Yes" )) waitFor( () -> app.session.getFrameCount() == 0 );
	}

	@Test
	public void clearWithCancelAndConfirm() throws Exception
	{
		app.session.appendShorts( tone( 1.0 ), 0, 22050 );
		short[] before = recorded();
		clear( "No" );
		assertArrayEquals( before, recorded() );
		clear( "Yes" );
		assertEquals( 0, app.session.getFrameCount() );
	}

	@Test
	public void selectAndPlaySelection() throws Exception
	{
		// 4 s is 88200 frames, so a quarter of the width is 1 s and half is 2 s.
		app.session.appendShorts( tone( 4.0 ), 0, 88200 );
		int width = app.waveform.getSize().width;
		mouse( app.waveform, MouseEvent.MOUSE_PRESSED, width / 4, InputEvent.BUTTON1_MASK, 1 );
		mouse( app.waveform, MouseEvent.MOUSE_DRAGGED, width / 3, InputEvent.BUTTON1_MASK, 1 );
		// The selection ends at the release point, not the drag point.
		mouse( app.waveform, MouseEvent.MOUSE_RELEASED, width / 2, InputEvent.BUTTON1_MASK, 1 );
		double start = app.recording.getSelectionStartTime();
		double stop = app.recording.getSelectionStopTime();
		assertEquals( 1.0, start, 0.1 );
		assertEquals( 2.0, stop, 0.1 );
		// The position moves to the selection start, as a fraction of the 4 s.
		assertEquals( start / 4.0, app.waveform.getPosition(), 1e-9 );
		PopupMenu menu = app.buildMenu( app.recording );
		// Item 1 brings back a stashed recording, and none is stashed yet.
		assertFalse( menu.getItem( 1 ).isEnabled() );
		MenuItem play = menu.getItem( 0 );
		assertTrue( play.isEnabled() );
		play.dispatchEvent( new ActionEvent( play, ActionEvent.ACTION_PERFORMED, "" ) );
		waitFor( () -> app.player.getState() == Player.STATE_PLAYING );
		waitFor( () -> app.player.isStopped() );
		// Playing the selection stops at its end.
		assertEquals( stop, app.player.getCurrentTime(), 0.001 );
		waitFor( () -> Math.abs( stop / 4.0 - app.waveform.getPosition() ) < 0.001 );
		// A click inside the selection, then Play/Pause plays on to the end.
		mouse( app.waveform, MouseEvent.MOUSE_PRESSED, width * 7 / 16, InputEvent.BUTTON1_MASK, 1 );
		// The press and release at 7/16 of the width is 1.75 s, inside the 1 to 2 s selection.
		mouse( app.waveform, MouseEvent.MOUSE_RELEASED, width * 7 / 16, InputEvent.BUTTON1_MASK, 1 );
		push( app.playbackPanel, "Play/Pause" );
		waitFor( () -> app.player.getState() == Player.STATE_PLAYING );
		waitFor( () -> app.player.isStopped() );
		assertEquals( 4.0, app.player.getCurrentTime(), 0.001 );
	}

	@Test
	public void bringBackStashedRecording() throws Exception
	{
		app.session.appendShorts( tone( 1.0 ), 0, 22050 );
		short[] before = recorded();
		clear( "Yes" );
		// The menu is built after the clear, so item 1 is enabled by the stash the clear made.
		MenuItem stash = app.buildMenu( app.recording ).getItem( 1 );
		assertTrue( stash.isEnabled() );
		stash.dispatchEvent( new ActionEvent( stash, ActionEvent.ACTION_PERFORMED, "" ) );
		assertArrayEquals( before, recorded() );
		// Bringing the recording back leaves the stash empty.
		assertFalse( app.recorder.hasStashedRecordings() );
	}

	/** Export twice: once from the samples streamed while writing, once by feeding them again. */
	@Test
	public void exportToWav() throws Exception
	{
		short[] samples = tone( 2.0 );
		app.session.appendShorts( samples, 0, samples.length );
		// Each pass deletes the file first, so the size wait sees only the new export.
		for (int i = 0; i < 2; i++)
		{
			file.delete();
			push( app.editPanel, "Export" );
			// The expected size is a 44-byte header, 12 more bytes and 2 bytes per sample; 2 s is
			// 44100 samples, so 88256 bytes.
			waitFor( () -> file.length() == 44 + 12 + 2 * samples.length );
			AudioInputStream in = AudioSystem.getAudioInputStream( file );
			assertEquals( 22050f, in.getFormat().getSampleRate(), 0f );
			assertEquals( 1, in.getFormat().getChannels() );
			assertEquals( samples.length, in.getFrameLength() );
			byte[] b = new byte[2 * samples.length];
			assertEquals( b.length, in.read( b ) );
			in.close();
			// Sample 100 is bytes 200 and 201 of the data, little-endian.
			assertEquals( samples[100], (short) ((b[200] & 0xFF) | (b[201] << 8)) );
		}
	}

	@Test
	public void reload() throws Exception
	{
		short[] samples = tone( 1.5 );
		// The file is written at 44100 Hz, although the tone was made for 22050 Hz, so Reload must
		// take the file's rate.
		EngineSound.writeWav( samples, 44100, file );
		// 1000 frames are already in the session, and Reload replaces them.
		app.session.appendShorts( tone( 0.5 ), 0, 1000 );
		push( app.editPanel, "Reload" );
		waitFor( () -> app.session.getFrameCount() == samples.length );
		assertArrayEquals( samples, recorded() );
		// The file's frame rate comes with it, and Export writes it.
		assertEquals( samples.length / 44100.0, app.recording.getDuration(), 1e-9 );
		push( app.editPanel, "Export" );
		waitFor( () -> file.length() == 44 + 12 + 2 * samples.length );
		assertEquals( 44100f, AudioSystem.getAudioFileFormat( file ).getFormat().getSampleRate(), 0f );
	}
}
