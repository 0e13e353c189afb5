package com.softsynth.javasonics;

import com.softsynth.ImageButton;
import com.softsynth.javasonics.recplay.Player;
import com.softsynth.javasonics.recplay.SeekBar;

/** Starts and stops a Player with its play button and shows its time on a SeekBar. */
public class PlaybackController {
    private final Player player;
    private final SeekBar view;

    public PlaybackController(Player player, SeekBar view, ImageButton playButton) {
        this.player = player;
        this.view = view;
        playButton.addActionListener(new ActionForwarder(this));
    }

    public Player getPlayer() {
        return player;
    }

    public SeekBar getView() {
        return view;
    }

    public void togglePlay() {
        if (player.isStopped()) {
            // Only the recording menu's play item stops at the end of the selection.
            player.setStopTime(0.0);
            player.start();
        } else
            player.stop();
    }

    /** Show time seconds on the view. */
    public void seek(double time) {
        double duration = player.getDuration();
        view.setPosition((duration > 0.0) ? (time / duration) : 0.0);
    }
}
