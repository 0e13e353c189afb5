/*
 * Each test hosts the Transcriber applet in a frame built by Owner with the given parameters and
 * fills its player's buffer with 3 s of tone. The test then drives it the way a page would, with
 * command lines, the way a foot switch would, with control ids and press flags, or with synthetic
 * mouse clicks on skin buttons. After each action it checks the player's state and the indicator
 * label. The helpers wait on the AWT event queue after each action, so anything the action posted
 * has run before the assertions. close runs after every test and depends on open having set p and
 * frame.
 */
package com.softsynth.javasonics.transcriber;

import static org.junit.Assert.*;

import com.softsynth.javasonics.recplay.Player;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashSet;
import com.softsynth.javasonics.EngineSound;
import com.softsynth.javasonics.Owner;
import java.util.Set;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.junit.After;
import org.junit.Test;

/** The transcriber's jobs, run through the applet as the page, the foot switch and the mouse would. */
public class TranscriberJobsTest {
	/**
	 * The recording test waits for the buffer to grow past this length, which shows that frames
	 * were recorded after the tone.
	 */
	private static final int TONE = 3 * 22050; // 3 s at the buffer's 22050 Hz
	private Transcriber t;
	private Player p;
	private Frame frame;
	/**
	 * Used as the send target by the tests that pass sendFile; it is deleted in open and close, so
	 * existence checks see only this test's output.
	 */
	private final File wav = new File(System.getProperty("java.io.tmpdir"), "transcriber-test.wav");

	/** The applet in a frame with params, its player holding 3 s of a tone. */
	private void open(String... params) throws Exception {
		t = new Transcriber();
		frame = new Owner(t, params).open("", 480, 240);
		p = t.getPlayer();
		p.getSampleBuffer().appendShorts(EngineSound.sine(TONE, 1, 351, 22050, 8000), 0, TONE);
		// Removes a file left by an earlier run, which could otherwise satisfy the wav assertions.
		wav.delete();
	}

	@After
	public void close() {
		p.stop();
		frame.dispose();
		wav.delete();
	}

	private void type(String... lines) throws Exception {
		for (String line : lines)
			t.sendCommand(line);
		// An empty invokeAndWait returns only after every event queued before it has run, so the
		// command's work on the event thread is finished.
		EventQueue.invokeAndWait(() -> {});
	}

	private void pedal(int id, boolean pressed) throws Exception {
		t.sendControl(id, pressed);
		EventQueue.invokeAndWait(() -> {});
	}

	private void press(Component c, int x) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Sends a press and then a release at x and y = 2 on the event thread, with a click
			// count of 1; x picks the spot, which the scrollbar test sets to either end.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, 2, 1, false));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, x, 2, 1, false));
		});
	}

	private void assertState(int state, String indicator) {
		assertEquals(state, p.getState());
		assertEquals(indicator, t.indicator.getText());
	}

	/** Wait for the send countdown to end; the messages it showed, in order. */
	private Set<String> countdownMessages() throws Exception {
		Set<String> shown = new LinkedHashSet<>();
		// Polls for up to 400 × 10 ms = 4 s while the countdown has not started or is still alive.
		// The LinkedHashSet keeps each distinct message once, in the order it was first seen, and
		// the last add catches the message set as the thread ends.
		for (int i = 0; i < 400 && (t.countdown == null || t.countdown.isAlive()); i++) {
			shown.add(t.message.getText());
			Thread.sleep(10);
		}
		shown.add(t.message.getText());
		return shown;
	}

	@Test
	public void commandsInActiveMode() throws Exception {
		open("jumpMode=true");
		p.setStartTime(1.0); // the mark jump mode returns to
		type("PLAY_P");
		assertState(Player.STATE_PLAYING, "ACTIVE");
		type("FFWD_P");
		// Fast forward moves the position at least 2.0 s ahead; playback may carry it further.
		assertTrue(p.getCurrentTime() >= 2.0);
		type("STOP_P");
		assertState(Player.STATE_STOPPED, "ACTIVE");
		// In jump mode, STOP returns to the mark set by setStartTime.
		assertEquals(1.0, p.getCurrentTime(), 0.001);
		type("FRWD_R"); // backward: to the mark and play again
		assertState(Player.STATE_PLAYING, "ACTIVE");
		type("RECORD_R"); // release stops
		assertState(Player.STATE_STOPPED, "ACTIVE");
		type("VERSION x");
		// An unparsable version leaves the version at 1.0 and extended mode off; 1.2 turns
		// extended mode on.
		assertEquals(1.0, Transcriber.getVersion(t), 0.0);
		assertFalse(t.extendedMode);
		type("VERSION 1.2");
		assertEquals(1.2, Transcriber.getVersion(t), 0.0);
		assertTrue(t.extendedMode);
		// The start reads such lines from standard input; a press with no id is an unknown command.
		// Each line is answered before end of input exits.
		String input = "PLAY_P\nPRESS x\nRELEASE 1\nVERSION 1.2\nSTOP_P\n";
		// Runs Transcriber's main in another VM with input fed to standard input; every line must
		// be echoed with ": state", and the output must contain neither "Exception" nor "(still
		// running)".
		String text = EngineSound.runMain(null, input, Transcriber.class.getName());
		assertFalse(text, text.contains("Exception") || text.contains("(still running)"));
		for (String line : input.split("\n"))
			assertTrue(text, text.contains(line + ": state"));
	}

	@Test
	public void commandsInRecordModeDeferPlayUntilStopped() throws Exception {
		open("mode=record", "toggleMode=true");
		type("PLAY_P");
		assertState(Player.STATE_PLAYING, "IDLE");
		type("RECORD_P"); // toggles the indicator on
		assertState(Player.STATE_PLAYING, "ACTIVE");
		double before = p.getCurrentTime();
		type("FRWD_R"); // backward does nothing here
		assertTrue(p.getCurrentTime() >= before);
		// A PLAY that arrives while playing is only held; the following STOP starts it, so the
		// state is PLAYING again and nothing is pending.
		type("PLAY_P"); // while playing: pending
		assertTrue(Transcriber.isPendingPlay(t));
		type("STOP_P"); // the stop starts the pending play
		assertState(Player.STATE_PLAYING, "ACTIVE");
		assertFalse(Transcriber.isPendingPlay(t));
	}

	@Test
	public void recordCommandModeRecordsThenSendsWav() throws Exception {
		open("mode=recordCommand", "sendFile=" + wav);
		// The first RECORD_P enters record mode and starts recording with PAUSED shown; the second
		// leaves it, stops, and starts the send countdown.
		type("RECORD_P");
		assertTrue(Transcriber.isRecordMode(t));
		assertState(Player.STATE_RECORDING, "PAUSED");
		// Waits up to 3 s for recording to grow the buffer past the tone.
		for (int i = 0; i < 300 && p.getSampleBuffer().getLength() <= TONE; i++)
			Thread.sleep(10);
		type("RECORD_P");
		assertFalse(Transcriber.isRecordMode(t));
		assertEquals(Player.STATE_STOPPED, p.getState());
		int frames = p.getSampleBuffer().getLength();
		assertTrue(frames > TONE);
		Set<String> shown = countdownMessages();
		// The countdown must have shown at least its 1500 and 0 msec messages; the final message
		// and the written wav must both give the full frame count at 22050 Hz.
		assertTrue(shown.toString(), shown.contains("Send in 1500 msec.") && shown.contains("Send in 0 msec."));
		assertEquals("Sent " + frames + " frames.", t.message.getText());
		AudioFileFormat format = AudioSystem.getAudioFileFormat(wav);
		assertEquals(frames, format.getFrameLength());
		assertEquals(22050f, format.getFormat().getSampleRate(), 0f);
		assertEquals("ACTIVE", t.indicator.getText());
	}

	@Test
	public void insertDuringCountdownCancelsTheSend() throws Exception {
		open("sendFile=" + wav);
		type("CMD_DIRECT_RECORD_PRESSED");
		assertEquals(Player.STATE_RECORDING, p.getState());
		type("CMD_DIRECT_RECORD_RELEASED");
		// The countdown notes that it showed a message just after the first one appears.
		for (int i = 0; i < 200 && !t.message.getText().equals("Send in 1400 msec."); i++)
			Thread.sleep(10);
		// INSERT during the countdown cancels the send, so no file is written.
		type("INSERT_P");
		countdownMessages();
		assertEquals("Send cancelled.", t.message.getText());
		assertFalse(wav.exists());
		// Cleared so that the next check shows whether a record press writes any message.
		t.message.setText("");
		type("CMD_DIRECT_RECORD_PRESSED"); // no send is pending now
		assertEquals("", t.message.getText());
		type("CMD_DIRECT_RECORD_RELEASED");
		for (int i = 0; i < 200 && !t.message.getText().startsWith("Send in"); i++)
			Thread.sleep(10);
		// The second countdown is cancelled the same way before the test ends.
		type("INSERT_P");
	}

	@Test
	public void footSwitchPressesAndReleases() throws Exception {
		open();
		pedal(1, true); // toggle: play
		assertState(Player.STATE_PLAYING, "ACTIVE");
		pedal(0, true); // release: stop
		assertEquals(Player.STATE_STOPPED, p.getState());
		double stopped = p.getCurrentTime();
		pedal(2, true); // forward
		// A forward step moves exactly 2.0 s from the stopped position.
		assertEquals(stopped + 2.0, p.getCurrentTime(), 0.001);
		pedal(2, false); // any release plays
		assertEquals(Player.STATE_PLAYING, p.getState());
	}

	@Test
	public void recordingPanelSkinButtons() throws Exception {
		open();
		// With no controls parameter the panel is a RecordingControlPanel; controls=speed gives a
		// PlaybackSpeedControlPanel.
		RecordingControlPanel panel = (RecordingControlPanel) t.controls;
		press(panel.getPlayButton(), 2);
		assertEquals(Player.STATE_PLAYING, p.getState());
		// A second press on play pauses, and the indicator shows IDLE.
		press(panel.getPlayButton(), 2);
		assertState(Player.STATE_PAUSED, "IDLE");
		type("STOP_P");
		assertEquals(Player.STATE_STOPPED, p.getState());
		p.setPosition(1.0);
		press(panel.getPauseButton(), 2); // rewind
		assertEquals(0.0, p.getCurrentTime(), 0.0);
		press(panel.getRecordButton(), 2);
		assertEquals(Player.STATE_RECORDING, p.getState());
		press(panel.getRecordButton(), 2);
		assertEquals(Player.STATE_STOPPED, p.getState());
		press(panel.getStopButton(), 2); // record
		assertEquals(Player.STATE_RECORDING, p.getState());
		press(panel.getRecordButton(), 2);
		press(panel.getPlayButton(), 2);
		// Component 0 is enabled while playing; pressing it stops playback and disables it.
		assertTrue(panel.getComponent(0).isEnabled());
		press(panel.getComponent(0), 2); // the skin's own stop button
		assertEquals(Player.STATE_STOPPED, p.getState());
		assertFalse(panel.getComponent(0).isEnabled());
	}

	@Test
	public void speedPanelSkinButtonsAndScrollbar() throws Exception {
		open("controls=speed");
		PlaybackSpeedControlPanel panel = (PlaybackSpeedControlPanel) t.controls;
		press(panel.getForwardStepButton(), 2);
		assertEquals(2.0, p.getCurrentTime(), 0.001);
		press(panel.getBackStepButton(), 2);
		assertEquals(0.0, p.getCurrentTime(), 0.001);
		p.setPosition(1.0);
		press(panel.getRewindPanelButton(), 2);
		assertEquals(0.0, p.getCurrentTime(), 0.0);
		press(panel.getRecordPanelButton(), 2);
		assertEquals(Player.STATE_RECORDING, p.getState());
		assertTrue(panel.getRecordPanelButton().isEnabled());
		press(panel.getRecordPanelButton(), 2);
		assertEquals(Player.STATE_STOPPED, p.getState());

		type("VERSION 1.2");
		Component bar = panel.speedControl.getComponent(0);
		Label percent = (Label) panel.speedControl.getComponent(1);
		// A press at x = 0 sets the minimum speed of 0.7, and a press at the full width sets 1.2;
		// the label shows the speed as a percentage.
		press(bar, 0);
		assertEquals(0.7f, p.getSpeed(), 0.001f);
		assertEquals("70%", percent.getText());
		press(bar, bar.getWidth());
		assertEquals(1.2f, p.getSpeed(), 0.001f);
		assertEquals("120%", percent.getText());
	}

	@Test
	public void waveformShowsBufferAndCursor() throws Exception {
		open();
		p.setPosition(1.5);
		// Polls for up to 4 s; 1.5 s into the 3 s buffer gives 0.5, so the waveform's position is
		// a fraction of the buffer length.
		for (int i = 0; i < 400 && Math.abs(t.waveform.getPosition() - 0.5) > 0.001; i++)
			Thread.sleep(10);
		assertEquals(0.5, t.waveform.getPosition(), 0.001);
		int w = t.waveform.getWidth(), h = t.waveform.getHeight();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> t.waveform.paint(image.getGraphics()));
		// The cursor column at half the width is painted in this colour.
		assertEquals(new Color(240, 200, 100).getRGB(), image.getRGB(w / 2, h / 2));
		// The tone: a black column from above to below the middle.
		assertEquals(Color.black.getRGB(), image.getRGB(w / 4, h / 2 - h / 16));
		assertEquals(Color.black.getRGB(), image.getRGB(w / 4, h / 2 + h / 16));
		// A quarter of the height above the middle is white, so the tone's trace stays within that
		// band.
		assertEquals(Color.white.getRGB(), image.getRGB(w / 4, h / 2 - h / 4));
	}
}
