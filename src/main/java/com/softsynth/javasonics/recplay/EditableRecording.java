package com.softsynth.javasonics.recplay;

import com.softsynth.javasonics.AudioSource;

/**
 * The recording being made: a Recording over the RecordingSession that the
 * player records into. Its status follows the player; while it records, its
 * level is the peak of the samples last written.
 */
public class EditableRecording extends Recording implements WriteListener, AudioSource, PlayerListener
{
	private static final int LEVEL_FRAMES = 1024;
	private volatile double level = 0.0;

	EditableRecording(RecordingSession session, double maxTime)
	{
		super( session, maxTime );
		session.setListener( this );
	}

	public void samplesWritten(RecordingSession session)
	{
		if (getState() != RecordingState.RECORDING) return;
		int end = session.getFrameCount();
		int count = Math.min( LEVEL_FRAMES, end );
		short[] samples = new short[count];
		session.readFrames( end - count, samples, 0, count );
		int peak = 0;
		for (int i = 0; i < count; i++)
			peak = Math.max( peak, Math.abs( samples[i] ) );
		level = peak / 32768.0;
	}

	public double getLeftLevel()
	{
		return level;
	}

	public double getRightLevel()
	{
		return level;
	}

	public void playerStateChanged(Player player, int state, Throwable exception)
	{
		if (state == Player.STATE_RECORDING)
			getStatus().state = RecordingState.RECORDING;
		else if (state == Player.STATE_PLAYING)
			getStatus().state = RecordingState.PLAYING;
		else
		{
			getStatus().state = RecordingState.STOPPED;
			level = 0.0;
		}
	}

	public void playerTimeChanged(Player player, double time)
	{
	}

	public void playerLevelChanged(Player player)
	{
	}
}
