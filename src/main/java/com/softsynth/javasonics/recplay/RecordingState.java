package com.softsynth.javasonics.recplay;

/** Transport status of a recording. */
public class RecordingState
{
	public static int debug = 0;

	public static final int STOPPED = 0;
	public static final int PLAYING = 1;
	public static final int RECORDING = 4;

	int state = STOPPED;

	/** Ready for playing and selecting: not being recorded. */
	public boolean isReady()
	{
		return state != RECORDING;
	}
}
