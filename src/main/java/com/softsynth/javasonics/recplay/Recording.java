package com.softsynth.javasonics.recplay;

/**
 * A recording as the recorder shows it: its samples, the selection made on
 * the waveform and its transport status.
 */
public class Recording
{
	private SampleSource source;
	private double maxTime;
	private double selectionStart = 0.0;
	private double selectionStop = 0.0;
	private RecordingState status = new RecordingState();

	public Recording(SampleSource source, double maxTime)
	{
		this.source = source;
		this.maxTime = maxTime;
	}

	public SampleSource getSampleSource()
	{
		return source;
	}

	public RecordingState getStatus()
	{
		return status;
	}

	/** 0 = stopped, 1 = playing, 4 = recording (the samples are growing). */
	public int getState()
	{
		return status.state;
	}

	public double getDuration()
	{
		return source.frameToTime( source.getNumFrames() );
	}

	/** The longest this recording may grow, in seconds. */
	public double getMaxTime()
	{
		return Math.max( maxTime, getDuration() );
	}

	public boolean isSelectable()
	{
		return status.isReady() && (source.getNumFrames() > 0);
	}

	private int timeToFrame(double time)
	{
		return (int) Math.round( time / source.frameToTime( 1 ) );
	}

	public double getSelectionStartTime()
	{
		return selectionStart;
	}

	public double getSelectionStopTime()
	{
		return selectionStop;
	}

	public void setSelectionStartTime(double time)
	{
		selectionStart = time;
	}

	public void setSelectionStopTime(double time)
	{
		selectionStop = time;
	}

	public int getSelectionStartFrame()
	{
		return timeToFrame( selectionStart );
	}

	public int getSelectionStopFrame()
	{
		return timeToFrame( selectionStop );
	}

	public double getStart()
	{
		return selectionStart;
	}

	public double getEnd()
	{
		return selectionStop;
	}
}
