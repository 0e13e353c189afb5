package com.softsynth.javasonics.recplay;

import com.softsynth.gui.SkinButton;
import com.softsynth.javasonics.DeviceUnavailableException;
import com.softsynth.javasonics.Dialog;
import java.awt.Panel;

/**
 * Panel of transport buttons that drive a Player. A subclass takes its buttons from a skin,
 * stores them here and hooks their listeners to the actions below. The buttons follow the
 * player's state: without a player all are off, while recording only the record buttons are on.
 */
public class TransportControlPanel extends Panel implements PlayerListener {
	private Player player;
	private SkinButton backStepButton, forwardStepButton, recordPanelButton, rewindPanelButton;
	private SkinButton recordButton, playButton, stopButton, pauseButton;

	/** For a panel that the host applet shows. */
	public TransportControlPanel(PanelHost host) {
		updateControls();
	}

	/** For a panel whose buttons come from skin. */
	public TransportControlPanel(ButtonSkin skin) {
		updateControls();
	}

	public void setBackStepButton(SkinButton button) { backStepButton = button; }
	public SkinButton getBackStepButton() { return backStepButton; }
	public void setForwardStepButton(SkinButton button) { forwardStepButton = button; }
	public SkinButton getForwardStepButton() { return forwardStepButton; }
	public void setRecordPanelButton(SkinButton button) { recordPanelButton = button; }
	public SkinButton getRecordPanelButton() { return recordPanelButton; }
	public void setRewindPanelButton(SkinButton button) { rewindPanelButton = button; }
	public SkinButton getRewindPanelButton() { return rewindPanelButton; }
	public void setRecordButton(SkinButton button) { recordButton = button; }
	public SkinButton getRecordButton() { return recordButton; }
	public void setPlayButton(SkinButton button) { playButton = button; }
	public SkinButton getPlayButton() { return playButton; }
	public void setStopButton(SkinButton button) { stopButton = button; }
	public SkinButton getStopButton() { return stopButton; }
	public void setPauseButton(SkinButton button) { pauseButton = button; }
	public SkinButton getPauseButton() { return pauseButton; }

	public void setPlayer(Player player) {
		if (this.player != null)
			this.player.removePlayerListener(this);
		this.player = player;
		if (player != null)
			player.addPlayerListener(this);
		updateControls();
	}

	public Player getPlayer() {
		return player;
	}

	/** Stop if recording, else start recording at the end of the player's buffer. */
	public void record() {
		if (player.getState() == Player.STATE_RECORDING)
			player.stop();
		else try {
			((RecordingPlayer) player).record();
		} catch (DeviceUnavailableException e) {
			Dialog.showException(e);
		}
	}

	public void rewind() {
		player.setPosition(0.0);
	}

	public void stepBack() {
		player.setPosition(player.getCurrentTime() - Player.FAST_FORWARD_SECONDS);
	}

	public void stepForward() {
		player.fastForward();
	}

	/** Play if stopped or paused, else pause. */
	public void onPlayButton() {
		if (player.isStopped())
			player.start();
		else
			player.pause();
	}

	/** Stop if recording, else record. */
	public void onRecordButton() {
		record();
	}

	public void updateControls() {
		boolean on = (player != null) && isEnabled();
		boolean notRecording = on && (player.getState() != Player.STATE_RECORDING);
		SkinButton[] buttons = { backStepButton, forwardStepButton, recordPanelButton, rewindPanelButton,
				recordButton, playButton, stopButton, pauseButton };
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null)
				buttons[i].setEnabled((buttons[i] == recordButton) || (buttons[i] == recordPanelButton) ? on : notRecording);
		}
	}

	/** Lay out the buttons added so far. */
	public void layoutControls() {
		validate();
	}

	public void playerStateChanged(Player player, int state, Throwable exception) {
		updateControls();
	}

	public void playerTimeChanged(Player player, double time) {
	}

	public void playerLevelChanged(Player player) {
	}
}
