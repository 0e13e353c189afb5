package com.softsynth.javasonics.recplay;

import com.softsynth.javasonics.DeviceUnavailableException;

/**
 * A Player that also records: a Recorder appends what the default mixer captures to the end of
 * the player's sample buffer. getState() is STATE_RECORDING meanwhile.
 */
public class RecordingPlayer extends Player
{
	private final Recorder recorder = new Recorder();

	/** Stop playing and start recording at the end of the sample buffer. */
	public void record() throws DeviceUnavailableException
	{
		stop();
		recorder.setBuffer( getSampleBuffer() );
		recorder.start();
		setState( STATE_RECORDING, null );
	}

	/** Stop playing or recording. */
	public void stop()
	{
		super.stop();
		if (recorder.isRecording())
		{
			recorder.stop();
			setPosition( getDuration() );
			setState( STATE_STOPPED, null );
		}
	}

	public void stopAudio()
	{
		stop();
	}

	public int getTransportState()
	{
		return getState();
	}

	public boolean canStop()
	{
		return !isStopped();
	}
}
