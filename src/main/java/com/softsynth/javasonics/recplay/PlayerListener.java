/*
 * Callbacks that receive a Player's state changes with a Throwable, its time updates and its level
 * changes.
 */
package com.softsynth.javasonics.recplay;

public interface PlayerListener {

    public void playerStateChanged( Player player, int state,
            Throwable exception );

    public void playerTimeChanged( Player player, double absTime );

    public void playerLevelChanged( Player player );
}
