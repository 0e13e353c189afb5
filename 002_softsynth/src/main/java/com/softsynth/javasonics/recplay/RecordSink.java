package com.softsynth.javasonics.recplay;

import com.softsynth.FloatToShortSink;

class RecordSink extends FloatToShortSink {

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
