/*
 * Builds a transport panel from two skins: a stop button from the button skin, and record, play,
 * stop and pause buttons from the recording skin. Each button is wired to a listener that calls
 * back into this panel. An optional speed panel can also be added. setPlayer casts the player to
 * RecordingPlayer and, when a speed panel exists, registers an observer so that scrollbar moves
 * change the player's speed. updateControls extends the base refresh to gate the button-skin stop
 * button on the transport state.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.gui.SkinButton;
import com.softsynth.javasonics.recplay.ButtonSkin;
import com.softsynth.javasonics.recplay.Player;
import com.softsynth.javasonics.recplay.RecordingPlayer;
import com.softsynth.javasonics.recplay.TransportControlPanel;

public final class RecordingControlPanel extends TransportControlPanel {
	private RecordingPlayer player;
	private SkinButton stopButton;
	SpeedControlPanel speedPanel;

	public final void setPlayer(Player player) {
		// The cast throws ClassCastException for any Player that is not a RecordingPlayer, while
		// null passes through.
		this.player = (RecordingPlayer) player;
		super.setPlayer(player);
		// A new SpeedUpdateObserver is added on each call, and it looks up the player through
		// getPlayer at every speed change.
		if (speedPanel != null) {
			speedPanel.addSpeedObserver(new SpeedUpdateObserver(this));
		}
	}

	public final void stopPlayback() {
		// The button stays disabled until updateControls enables it again, which happens only when
		// the state is stopped or playing and the player can stop.
		stopButton.setEnabled(false);
		player.stopAudio();
	}

	public RecordingControlPanel(ButtonSkin skin,
			TranscriberControls recordingSkin, boolean hasSpeedPanel) {
		super(skin);
		// This stopButton comes from skin. The recording skin's stop button is a separate control
		// registered through setStopButton.
		stopButton = skin.createStopButton();
		add(stopButton);
		stopButton.addActionListener(new StopActionListener(this));

		setRecordButton(recordingSkin.getRecordButton());
		add(getRecordButton());
		getRecordButton()
				.addActionListener(new RecordActionListener(this));

		setPlayButton(recordingSkin.getPlayButton());
		add(getPlayButton());
		getPlayButton()
				.addActionListener(new PlayActionListener(this));

		setStopButton(recordingSkin.getStopButton());
		add(getStopButton());
		getStopButton().addActionListener(new RecordButtonListener(this));

		setPauseButton(recordingSkin.getPauseButton());
		add(getPauseButton());
		getPauseButton()
				.addActionListener(new RewindButtonListener(this));

		// Without a speed panel, speedPanel stays null, which setPlayer and setSpeedPanelEnabled
		// both check.
		if (hasSpeedPanel) {
			speedPanel = new SpeedControlPanel();
			speedPanel.enableScrollbar(true);
			add(speedPanel);
		}
	}

	/**
	 * Refresh the controls. The stopButton is enabled in states 0 and 1 when
	 * the player can stop, and disabled in states 2 and 4 or without a player.
	 */
	public final void updateControls() {
		super.updateControls();
		if (stopButton != null) {
			if (player != null) {
				switch (player.getTransportState()) {
				case Player.STATE_STOPPED:
				case Player.STATE_PLAYING:
					// Both conditions must hold, so a disabled panel keeps the button off even
					// when the player can stop.
					stopButton.setEnabled(player.canStop()
							&& isEnabled());
					break;
				// Any state value not listed here leaves the button as it was.
				case Player.STATE_PAUSED:
				case Player.STATE_RECORDING:
					stopButton.setEnabled(false);
					break;
				}
			} else {
				stopButton.setEnabled(false);
			}
		}
	}

	/**
	 * This has no effect when the panel was built without a speed panel.
	 */
	public final void setSpeedPanelEnabled(boolean enabled) {
		if (speedPanel != null)
			speedPanel.setEnabled(enabled);
	}

} // RecordingControlPanel
