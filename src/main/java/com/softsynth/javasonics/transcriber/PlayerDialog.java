/*
 * Adds a replaceable Player reference to TranscriberDialog. The constructor passes the option and
 * parent frame up and stores the player, which setPlayer can later replace.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.recplay.Player;

import java.awt.Frame;

/**
 * Similar to TranscriberDialog, but has a player.
 */
abstract public class PlayerDialog extends TranscriberDialog {
	private Player player;
	
	public PlayerDialog(Player player, int option, Frame parent) {
		super(option, parent);
		this.player = player;
	}
	
	public final Player getPlayer() {
		return player;
	}
	
	public final void setPlayer(Player player) {
		this.player = player;
	}
}
