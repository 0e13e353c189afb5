/*
 * Appends each chunk of 16-bit samples to the buffer of its Recorder, looked up through
 * Recorder.getBuffer on every write; flush does nothing.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.AbstractFloatSink;

class RecordSink extends AbstractFloatSink {

	private final Recorder owner;
	
    RecordSink(Recorder owner) {
        super();
		this.owner = owner;
    }



    /** Write chunk of sound with shorts. */
    public void writeShorts(short shorts[], int index, int numShorts) {
        Recorder.getBuffer( owner ).appendShorts(shorts, index, numShorts);
    }

	public void flush() {
	}
}
