/*
 * Reacts to player state changes for the transcriber. The current transport handler shows each new
 * state. A play that was held until the player stopped is then started, with its pending flag
 * cleared first. Level and time updates are ignored.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.recplay.Player;
import com.softsynth.javasonics.recplay.PlayerListener;

final class PlayerStateListener implements PlayerListener
{
    private final Transcriber owner;

    PlayerStateListener(Transcriber owner){this.owner = owner;}

    public final void playerLevelChanged(Player player){}
    public final void playerTimeChanged(Player player, double time){}
    public final void playerStateChanged(Player player, int state, Throwable exception)
    {
        Transcriber.getTransportHandler(owner).applyState(state);
        if(Transcriber.isPendingPlay(owner) && player.isStopped())
        {
            Transcriber.setPendingPlay(owner, false);
            Transcriber.startPlayback(owner);
        }
    }
}
