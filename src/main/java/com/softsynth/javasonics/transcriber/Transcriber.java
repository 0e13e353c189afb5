package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.DeviceUnavailableException;
import com.softsynth.javasonics.Dialog;
import com.softsynth.javasonics.Owner;
import com.softsynth.javasonics.WavWriter;
import com.softsynth.javasonics.control.ControlEvent;
import com.softsynth.javasonics.recplay.PanelHost;
import com.softsynth.javasonics.recplay.Player;
import com.softsynth.javasonics.recplay.PlayerListener;
import com.softsynth.javasonics.recplay.PlayerWaveformView;
import com.softsynth.javasonics.recplay.PopupMenuFactory;
import com.softsynth.javasonics.recplay.RecordingPlayer;
import com.softsynth.javasonics.recplay.SampleBuffer;
import com.softsynth.javasonics.recplay.SourceBufferWithRange;
import com.softsynth.javasonics.recplay.TransportControlPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;

/**
 * The transcriber applet: a player that records, driven by transport command strings from the
 * page and by a foot switch, with skin buttons, the waveform of the recording, a state indicator
 * and a message line. A recording that ends is sent, as a WAV file, after a short countdown.
 *
 * Parameters: mode (active, record or recordCommand: the command handler), jumpMode and toggleMode
 * (true/false), controls (recording or speed: the button panel), speedPanel (true/false: the
 * recording panel's speed control), sendFile (where a recording is sent; none: nothing is sent).
 */
public class Transcriber extends PanelHost
		implements PlayerListener, PopupMenuFactory, ActionListener, Observer {
	private final RecordingPlayer player = new RecordingPlayer();
	final TransportStates states = new TransportStates();
	TransportControlPanel controls;
	PlayerWaveformView waveform;
	final Label indicator = new Label();
	final Label message = new Label();
	private Transcriber messageSender;
	SendCountdownThread countdown;
	boolean extendedMode;
	private boolean recordMode, toggledOn, released, pendingPlay, transportCommandPending;
	private boolean letterPending, recordActive, jumpMode, toggleMode;
	private double version = 1.0;

	public void init() {
		player.setSampleBuffer(new SourceBufferWithRange(0, true, false));
		player.addPlayerListener(new PlayerStateListener(this));
		player.addPlayerListener(this);
		String mode = getParameter("mode");
		states.currentState = "record".equals(mode) ? new RecordState(this)
				: "recordCommand".equals(mode) ? new RecordCommandHandler(this)
				: new ActiveState(this);
		jumpMode = "true".equals(getParameter("jumpMode"));
		toggleMode = "true".equals(getParameter("toggleMode"));
		messageSender = (getParameter("sendFile") != null) ? this : null;
		TranscriberControls skin;
		try {
			skin = new TranscriberControls(this, Transcriber.class.getResourceAsStream("controls.png"));
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		if ("speed".equals(getParameter("controls")))
			controls = new PlaybackSpeedControlPanel(this, skin);
		else
			controls = new RecordingControlPanel(skin, skin, "true".equals(getParameter("speedPanel")));
		controls.setPlayer(player);
		setSpeedEnabled(false);
		waveform = new PlayerWaveformView();
		waveform.setBackground(Color.white);
		waveform.setForeground(Color.black);
		waveform.setPlayer(player);
		waveform.setMenuFactory(this);
		waveform.addObserver(this);
		setLayout(new BorderLayout());
		add("North", controls);
		add("Center", waveform);
		Panel status = new Panel(new GridLayout(1, 2));
		status.add(indicator);
		status.add(message);
		add("South", status);
		states.currentState.updateState();
	}

	public void stop() {
		player.stop();
	}

	public Player getPlayer() {
		return player;
	}

	/** A transport command from the page; it runs on the event thread, as the buttons do. */
	public void sendCommand(String command) {
		final PendingCommand pending = new PendingCommand(this, command);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				states.currentState.dispatchCommand(pending.value);
				status(pending.value);
			}
		});
	}

	/** A press or release of foot-switch control id. */
	public void sendControl(final int id, final boolean pressed) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ControlEvent event = new ControlEvent(id);
				if (pressed)
					states.listener.controlPressed(event);
				else
					states.listener.controlReleased(event);
				status((pressed ? "PRESS " : "RELEASE ") + id);
			}
		});
	}

	/** What a command or control did, for the terminal. */
	private void status(String what) {
		System.out.println(what + ": state " + player.getState() + ", " + player.getCurrentTime() + " s, speed "
				+ player.getSpeed() + ", " + indicator.getText());
	}

	void playLetter() {
		player.setPosition(player.getStartTime());
		player.start();
	}

	void stopLetter() {
		player.stop();
	}

	void enableExtendedMode() {
		extendedMode = true;
		setSpeedEnabled(true);
	}

	private void setSpeedEnabled(boolean enabled) {
		if (controls instanceof PlaybackSpeedControlPanel)
			((PlaybackSpeedControlPanel) controls).setSpeedControlEnabled(enabled);
		else
			((RecordingControlPanel) controls).setSpeedPanelEnabled(enabled);
	}

	void displayMessage(String text) {
		message.setText(text);
		System.out.println(text);
	}

	/** Write the whole recording as a 16-bit WAV file to the sendFile parameter. */
	void sendRecordedMessage() {
		SampleBuffer buffer = player.getSampleBuffer();
		short[] samples = new short[buffer.getLength()];
		buffer.readInto(0, samples, 0, samples.length);
		try {
			OutputStream out = new FileOutputStream(getParameter("sendFile"));
			new WavWriter(out, WavWriter.PCM16).write(samples, 1, (int) buffer.getFrameRate());
			out.close();
			displayMessage("Sent " + samples.length + " frames.");
		} catch (IOException e) {
			Dialog.showException(e);
		}
	}

	private void showIndicator(String look, Color color) {
		if (!look.equals(indicator.getText()))
			System.out.println(look);
		indicator.setText(look);
		indicator.setBackground(color);
	}

	static void showActiveIndicator(Transcriber t) { t.showIndicator("ACTIVE", Color.green); }
	static void showPausedIndicator(Transcriber t) { t.showIndicator("PAUSED", Color.orange); }
	static void showIdleIndicator(Transcriber t) { t.showIndicator("IDLE", Color.lightGray); }
	static void showFlashIndicator(Transcriber t) { t.showIndicator("FLASH", Color.red); }

	static TransportCommandHandler getCommandHandler(Transcriber t) { return t.states.currentState; }
	static TransportCommandHandler getTransportHandler(Transcriber t) { return t.states.currentState; }
	static Transcriber getMessageSender(Transcriber t) { return t.messageSender; }
	static boolean isJumpMode(Transcriber t) { return t.jumpMode; }
	static boolean isToggleMode(Transcriber t) { return t.toggleMode; }
	static boolean isRecordMode(Transcriber t) { return t.recordMode; }
	static void setRecordMode(Transcriber t, boolean on) { t.recordMode = on; }
	static boolean isToggledOn(Transcriber t) { return t.toggledOn; }
	static void setToggledOn(Transcriber t, boolean on) { t.toggledOn = on; }
	static void setReleased(Transcriber t, boolean on) { t.released = on; }
	static boolean isPendingPlay(Transcriber t) { return t.pendingPlay; }
	static void setPendingPlay(Transcriber t, boolean on) { t.pendingPlay = on; }
	static void setTransportCommandPending(Transcriber t, boolean on) { t.transportCommandPending = on; }
	static void setRecordActive(Transcriber t, boolean on) { t.recordActive = on; }
	static boolean isLetterPending(Transcriber t) { return t.letterPending; }
	static double getVersion(Transcriber t) { return t.version; }
	static void setVersion(Transcriber t, double version) { t.version = version; }

	/** A send countdown is running; INSERT_P while stopped cancels it. */
	static boolean isInsertPending(Transcriber t) {
		return (t.countdown != null) && t.countdown.isAlive();
	}

	static void cancelInsert(Transcriber t) {
		t.countdown.cancel();
	}

	/** Play from the current position; a recording goes on. */
	static void beginPlayback(Transcriber t) {
		if (t.player.getState() != Player.STATE_RECORDING)
			t.player.start();
	}

	static void resumePlayback(Transcriber t) {
		beginPlayback(t);
	}

	static void playDirect(Transcriber t) {
		beginPlayback(t);
	}

	/** Play from the current position, or once the player has stopped if it runs. */
	static void startPlayback(Transcriber t) {
		if (t.player.isStopped())
			t.player.start();
		else
			t.pendingPlay = true;
	}

	static void stopTransport(Transcriber t) {
		t.player.stop();
	}

	/** Back to the mark (the start of the selection) in jump mode, else to the start. */
	static void resetPosition(Transcriber t, boolean jump) {
		t.player.setPosition(jump ? t.player.getMarkedPosition() : 0.0);
	}

	static void startRecording(Transcriber t) {
		try {
			t.player.record();
		} catch (DeviceUnavailableException e) {
			t.displayMessage(e.toString());
		}
	}

	static void stopRecording(Transcriber t) {
		t.player.stop();
	}

	/** The letter ends here: it is the selection from the mark to the current time. */
	static void markLetterEnd(Transcriber t) {
		t.player.setStopTime(t.player.getCurrentTime());
		t.letterPending = t.player.getStopIndex() > t.player.getStartIndex();
	}

	/**
	 * Recording marks the message active and cancels the send of what it adds to; when the player
	 * stops, an active message is sent.
	 */
	public void playerStateChanged(Player p, int state, Throwable exception) {
		if (exception != null)
			displayMessage(exception.toString());
		if (state == Player.STATE_RECORDING) {
			recordActive = true;
			if (isInsertPending(this))
				countdown.cancel();
		} else if ((state == Player.STATE_STOPPED) && recordActive) {
			recordActive = false;
			countdown = new SendCountdownThread(this);
			countdown.start();
		}
	}

	public void playerTimeChanged(Player p, double time) {
	}

	public void playerLevelChanged(Player p) {
	}

	/** A click on the waveform moves the player there. */
	public void update(Observable view, Object arg) {
		player.setPosition(waveform.getPosition() * player.getDuration());
	}

	/** The waveform's menu: the transport commands. */
	public PopupMenu createMenu(Player p) {
		PopupMenu menu = new PopupMenu();
		String[] commands = { "PLAY_P", "STOP_P", "FFWD_R", "FFWD_P" };
		for (int i = 0; i < commands.length; i++) {
			MenuItem item = new MenuItem(commands[i]);
			item.addActionListener(this);
			menu.add(item);
		}
		return menu;
	}

	public void actionPerformed(ActionEvent e) {
		sendCommand(e.getActionCommand());
	}

	/**
	 * Shows the applet in a frame, then reads typed lines: "PRESS n" or "RELEASE n" for foot-switch
	 * control n (0, 1 or 2); any other line is a transport command (PLAY_P, VERSION 1.2, ...).
	 * Arguments are parameters as name=value. At the end of input the player stops and it exits.
	 */
	public static void main(String[] args) throws IOException {
		final Transcriber t = new Transcriber();
		new Owner(t, args).open("Transcriber", 480, 240);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			try {
				if (line.startsWith("PRESS "))
					t.sendControl(Integer.parseInt(line.substring(6).trim()), true);
				else if (line.startsWith("RELEASE "))
					t.sendControl(Integer.parseInt(line.substring(8).trim()), false);
				else if (line.length() > 0)
					t.sendCommand(line);
			} catch (NumberFormatException e) {
				// Not a control id: the line is an unknown command.
				t.sendCommand(line);
			}
		}
		// Behind the lines already queued, so each of them runs first.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				t.stop();
				System.exit(0);
			}
		});
	}
}
