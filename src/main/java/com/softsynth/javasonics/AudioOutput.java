package com.softsynth.javasonics;

/**
* Audio output that mu-law encodes 16-bit samples into an internal buffer.
*
***/

public class AudioOutput extends AudioOutputBase implements AudioOutputStream {
	private static String
		banner = new String("".toCharArray()).intern();
	float
		gain;

	public void open() throws DeviceUnavailableException {
		open(-1);
	}

	public void open(int bufferSize) throws DeviceUnavailableException {
		super.open();
		
		if( bufferSize < 0 ) bufferSize = 4096;
		System.out.println( banner + bufferSize);
		
		buffer = new AudioBuffer( bufferSize );
	}
	/** Mu-law encode the 16-bit samples into an internal buffer for later playing. 
	 * Returns count. */ 
	public synchronized int write( short data[], int offset, int count) {
		int
			v;
		for( v=count; v>0; v-- )
		{
			byte value = MuLaw.encode( data[offset++] );
			this.buffer.put(value);
			if( AudioBuffer.breakFlag ) break;
		}
		return count;
	}
	/** Mu-law encode the 16-bit samples into an internal buffer for later playing. 
	 * Returns count. */ 
	public int write( short data[] ) {
		return write( data, 0, data.length );
	}
	/** Set gain of AudioOutput or AudioSource. 0 is the default. */	
	public void setGain(float gain) {
		this.gain = gain;
	}
	/** Get gain of AudioOutput or AudioSource. Default is 0. */	
	public float getGain() {
		return this.gain;
	}
	/** Not implemented. */
	public void setPan(float pan) {
	}	
	/** Not implemented. Returns 0.0. */
	public float getPan() {
		return (float) 0.0;
	}
	/** Set the sample rate that open() uses. */
	public void setSampleRate(float rate) {
		sampleRate = rate;
	}
	/** Get the sample rate. Default is 8000. */
	public float getSampleRate() {
		return sampleRate;
	}
	/** Return the buffer capacity in samples minus the samples available. */
	public int getRemainingSampleCount() {
		return getBufferSizeInFrames() * getSamplesPerFrame() - availableSamples();
	}
}
