/*
 * Builds four buttons that drive a PlaybackController's Player, and keeps a PlaybackClock in step
 * with that player. As a PlayerListener it restarts the clock from the player's time on play, and
 * stops and refreshes it on stop. As an Observer of the controller's view it turns a clicked
 * fraction into seconds. Reset, skip and clicks all go through moveTo, which sets the player,
 * resyncs the clock and updates the view in that order.
 */
package com.softsynth.javasonics;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import com.softsynth.javasonics.recplay.PlaybackClock;
import com.softsynth.javasonics.recplay.Player;
import com.softsynth.javasonics.recplay.PlayerListener;

/**
 * Play/pause, reset, skip forward and refresh buttons for a PlaybackController.
 * The clock follows the player while it plays; a StatusObserver shows the
 * clock's time on the controller's view. A click on the view moves the player.
 */
public class PlaybackPanel extends Panel implements PlayerListener, Observer {
    /**
     * Before each start, its offset is set from the player's current time, so it counts on from
     * where the player is.
     */
    PlaybackClock clock = new PlaybackClock();
    private final PlaybackController controller;

    public PlaybackPanel(PlaybackController controller) {
        this.controller = controller;
        addButton("Play/Pause", new PanelPlayListener(this));
        addButton("Reset", new PanelResetListener(this));
        addButton(">>", new PanelSkipForwardListener(this));
        addButton("Refresh", new PanelRefreshListener(this));
        clock.addObserver(new StatusObserver(this));
        controller.getPlayer().addPlayerListener(this);
        // From here on, every notification from the view moves the player (see update).
        controller.getView().addObserver(this);
    }

    private void addButton(String label, ActionListener listener) {
        Button button = new Button(label);
        button.addActionListener(listener);
        add(button);
    }

    public PlaybackController getController() {
        return controller;
    }

    public void togglePlay() {
        controller.togglePlay();
    }

    public void reset() {
        moveTo(0.0);
    }

    /**
     * Skips from the clock's time, not the player's; e.g. at 12.0 s it moves to 12.0 +
     * Player.FAST_FORWARD_SECONDS.
     */
    public void skipForward() {
        moveTo(clock.getPosition() + Player.FAST_FORWARD_SECONDS);
    }

    /** Show the player's own position again. */
    public void refresh() {
        Player player = controller.getPlayer();
        // While playing, the clock runs on its own, so only a stopped player's time is copied into
        // it; the view is updated either way.
        if (player.isStopped()) clock.setOffset(player.getCurrentTime());
        controller.seek(player.getCurrentTime());
    }

    private void moveTo(double time) {
        Player player = controller.getPlayer();
        player.setPosition(time);
        // The clock takes the time the player reports after the move rather than the time asked
        // for, so both show the same value.
        clock.setOffset(player.getCurrentTime());
        // The clock is restarted only if the player is playing; a stopped player leaves it stopped
        // at the new offset.
        if (player.getState() == Player.STATE_PLAYING) clock.start();
        // controller.seek divides by the duration, so a zero-length recording shows position 0.
        controller.seek(clock.getPosition());
    }

    public void playerStateChanged(Player player, int state, Throwable exception) {
        if (state == Player.STATE_PLAYING) {
            clock.setOffset(player.getCurrentTime());
            clock.start();
        } else if (state == Player.STATE_STOPPED) {
            clock.stop();
            refresh();
        }
        // instanceof is false for null, so only a reported Exception is shown; a Throwable that is
        // not an Exception is not reported.
        if (exception instanceof Exception)
            ErrorReporter.reportError("", (Exception) exception);
    }

    public void playerTimeChanged(Player player, double time) {
    }

    public void playerLevelChanged(Player player) {
    }

    /** The view was clicked: play from there. */
    public void update(Observable view, Object arg) {
        // The view position is a fraction of the whole; e.g. 0.25 of a 40 s recording moves to 10
        // s.
        moveTo(controller.getView().getPosition() * controller.getPlayer().getDuration());
    }
}
