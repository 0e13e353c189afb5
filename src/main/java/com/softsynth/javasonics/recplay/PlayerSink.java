/*
 * Passes each chunk of 16-bit samples straight to the output of its Player, fetched through
 * Player.getOutput on every write; flush does nothing.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.AbstractFloatSink;

class PlayerSink extends AbstractFloatSink {

	private final Player owner;
	
    PlayerSink(Player owner) {
        super();
		this.owner = owner;
    }




    /** Write chunk of sound with shorts. */
    public void writeShorts(short shorts[], int index, int numShorts) {
        Player.getOutput( owner ).write(shorts, index, numShorts);
    }

	public void flush() {
	}
}
