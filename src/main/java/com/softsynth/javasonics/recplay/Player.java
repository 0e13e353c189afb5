package com.softsynth.javasonics.recplay;

import java.util.Vector;

import com.softsynth.CubicResampler;
import com.softsynth.javasonics.AudioOutput;
import com.softsynth.javasonics.AudioOutputStream;
import com.softsynth.javasonics.DeviceUnavailableException;
import com.softsynth.javasonics.StoppableThread;

/**
 * Plays a SampleBuffer from the current position: its frames go through a CubicResampler (the
 * speed) and a PlayerSink into an AudioOutput on the default mixer. PlayerListeners hear of each
 * state change and of the time as it advances. Positions and the selection are in seconds.
 */
public class Player implements Runnable
{
	/** Values of getState(). PAUSED is stopped by pause() rather than stop(). */
	public static final int STATE_STOPPED = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_RECORDING = 4;
	/** How far fastForward() moves the position. */
	public static final double FAST_FORWARD_SECONDS = 2.0;
	private static final int BLOCK = 1024;

	private final Vector listeners = new Vector();
	private final CubicResampler resampler = new CubicResampler( 1.0f );
	private SampleBuffer sampleBuffer;
	private AudioOutput output;
	private StoppableThread thread;
	private volatile float speed = 1.0f;
	private float applied;
	private int playStart;
	private long playStartOutput;
	private long played;
	private volatile int state = STATE_STOPPED;
	private int endState;
	private int position;
	private int seekIndex = -1;
	private double startTime;
	private double stopTime;

	public Player()
	{
		resampler.setSink( new PlayerSink( this ) );
	}

	static AudioOutputStream getOutput(Player player)
	{
		return player.output;
	}

	public void addPlayerListener(PlayerListener listener)
	{
		listeners.addElement( listener );
	}

	public void removePlayerListener(PlayerListener listener)
	{
		listeners.removeElement( listener );
	}

	protected void setState(int newState, Throwable exception)
	{
		state = newState;
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++)
			((PlayerListener) copy.elementAt( i )).playerStateChanged( this, newState, exception );
	}

	private void fireTime()
	{
		double time = getCurrentTime();
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++)
			((PlayerListener) copy.elementAt( i )).playerTimeChanged( this, time );
	}

	public int getState()
	{
		return state;
	}

	public boolean isStopped()
	{
		return (state == STATE_STOPPED) || (state == STATE_PAUSED);
	}

	public synchronized void setSampleBuffer(SampleBuffer buffer)
	{
		sampleBuffer = buffer;
		position = 0;
		seekIndex = -1;
	}

	public SampleBuffer getSampleBuffer()
	{
		return sampleBuffer;
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	public float getSpeed()
	{
		return speed;
	}

	private int timeToIndex(double time)
	{
		return (int) Math.round( time * sampleBuffer.getFrameRate() );
	}

	/**
	 * The frame being heard: playStart plus what the output has played since it was given the
	 * frame at playStart, at the speed applied. It never goes back while the position does not.
	 */
	private synchronized int heardIndex()
	{
		if (seekIndex >= 0) return seekIndex;
		AudioOutput out = output;
		if (out == null) return position;
		// A line's position may step back a little; what has been played does not.
		played = Math.max( played, out.getPlayedSamples() );
		int heard = playStart + (int) ((played - playStartOutput) * applied);
		return Math.max( playStart, Math.min( position, heard ) );
	}

	public double getCurrentTime()
	{
		if (sampleBuffer == null) return 0.0;
		return sampleBuffer.indexToTime( heardIndex() );
	}

	/** Move to time seconds; while playing, playback continues from there. */
	public synchronized void setPosition(double time)
	{
		if (sampleBuffer == null) return;
		int index = Math.max( 0, Math.min( timeToIndex( time ), sampleBuffer.getLength() ) );
		if (thread != null) seekIndex = index;
		else position = index;
	}

	/** The mark is the start of the selection, which a click on the waveform sets. */
	public double getMarkedPosition()
	{
		return startTime;
	}

	public void fastForward()
	{
		setPosition( getCurrentTime() + FAST_FORWARD_SECONDS );
	}

	public double getDuration()
	{
		return (sampleBuffer == null) ? 0.0 : sampleBuffer.indexToTime( sampleBuffer.getLength() );
	}

	public double getStartTime()
	{
		return startTime;
	}

	public void setStartTime(double time)
	{
		startTime = time;
	}

	public double getStopTime()
	{
		return stopTime;
	}

	public void setStopTime(double time)
	{
		stopTime = time;
	}

	public int getStartIndex()
	{
		return timeToIndex( startTime );
	}

	public int getStopIndex()
	{
		return timeToIndex( stopTime );
	}

	public boolean isSelectionAllowed()
	{
		return state != STATE_RECORDING;
	}

	/** Play up to the end of the selection if there is one ahead, else to the end of the buffer. */
	private int endIndex(int from)
	{
		int length = sampleBuffer.getLength();
		int stop = Math.min( getStopIndex(), length );
		return ((stop > getStartIndex()) && (from <= stop)) ? stop : length;
	}

	/** Start playing from the current position (from the selection or buffer start if at its end). */
	public void start()
	{
		StoppableThread playing;
		synchronized (this)
		{
			if ((thread != null) || (sampleBuffer == null)) return;
			if (seekIndex >= 0) position = seekIndex;
			seekIndex = -1;
			if (position >= endIndex( position ))
				position = (getStopIndex() > getStartIndex()) ? getStartIndex() : 0;
			playing = thread = new StoppableThread( this, "" );
			endState = STATE_STOPPED;
		}
		setState( STATE_PLAYING, null );
		playing.start();
	}

	/** Stop playing; the position stays where playback stopped. */
	public void stop()
	{
		halt( STATE_STOPPED );
	}

	/** As stop(), but the state becomes STATE_PAUSED. */
	public void pause()
	{
		halt( STATE_PAUSED );
	}

	private void halt(int newState)
	{
		StoppableThread playing;
		// A stop from pause ends in the stopped state; the listeners hear of it outside the lock.
		if ((state == STATE_PAUSED) && (newState == STATE_STOPPED) && (thread == null))
			setState( STATE_STOPPED, null );
		synchronized (this)
		{
			playing = thread;
			if (playing == null) return;
			// The playing thread moves there as it ends.
			seekIndex = heardIndex();
			thread = null;
			endState = newState;
		}
		AudioOutputStream out = output;
		if (out != null) out.stop();
		if (playing != Thread.currentThread())
		{
			try
			{
				playing.stopAndJoin( 2000 );
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	private synchronized boolean isPlayingThread()
	{
		return thread == Thread.currentThread();
	}

	public void run()
	{
		Throwable problem = null;
		AudioOutput out = new AudioOutput();
		out.setSampleRate( (float) sampleBuffer.getFrameRate() );
		try
		{
			out.open();
			output = out;
			short[] shorts = new short[BLOCK];
			float[] floats = new float[BLOCK];
			applied = 0.0f;
			playStart = position;
			playStartOutput = played = 0;
			while (isPlayingThread())
			{
				int from;
				int end;
				synchronized (this)
				{
					if (seekIndex >= 0)
					{
						playStart = position = seekIndex;
						playStartOutput = out.getWrittenSamples();
					}
					seekIndex = -1;
					from = position;
					end = endIndex( from );
					if (speed != applied)
					{
						// The time heard so far stays; it goes on at the new speed.
						playStart = heardIndex();
						playStartOutput = played;
						applied = speed;
						resampler.setSpeed( applied );
					}
				}
				if (from >= end) break;
				int count = Math.min( BLOCK, end - from );
				sampleBuffer.readInto( from, shorts, 0, count );
				for (int i = 0; i < count; i++)
					floats[i] = shorts[i] * (1.0f / 32768.0f);
				resampler.process( floats, 0, count );
				synchronized (this)
				{
					if (seekIndex < 0) position = from + count;
				}
				fireTime();
			}
			// A stop may have interrupted this thread; the output must still be closed in full.
			Thread.interrupted();
			if (isPlayingThread())
			{
				resampler.reset();
				out.close();
				fireTime();
			}
			else
			{
				out.stop();
				resampler.reset();
			}
		}
		catch (DeviceUnavailableException e)
		{
			problem = e;
		}
		catch (RuntimeException e)
		{
			problem = e;
			out.stop();
		}
		synchronized (this)
		{
			output = null;
			if (seekIndex >= 0) position = seekIndex;
			seekIndex = -1;
			if (thread == Thread.currentThread()) thread = null;
		}
		setState( endState, problem );
	}
}
