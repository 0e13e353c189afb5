package com.softsynth.javasonics.recplay;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import com.softsynth.javasonics.DeviceUnavailableException;

/**
 * Records 16-bit mono from the default mixer at the buffer's frame rate; a RecordSink appends
 * what it captures to the buffer.
 */
public class Recorder implements Runnable
{
	private SampleBuffer buffer;
	private final RecordSink sink = new RecordSink( this );
	private TargetDataLine line;
	private volatile Thread thread;

	static SampleBuffer getBuffer(Recorder recorder)
	{
		return recorder.buffer;
	}

	public void setBuffer(SampleBuffer buffer)
	{
		this.buffer = buffer;
	}

	public boolean isRecording()
	{
		return thread != null;
	}

	public synchronized void start() throws DeviceUnavailableException
	{
		if (thread != null) return;
		AudioFormat format = new AudioFormat( (float) buffer.getFrameRate(), 16, 1, true, false );
		try
		{
			line = AudioSystem.getTargetDataLine( format );
			line.open( format );
		}
		catch (Exception e)
		{
			// LineUnavailableException, or IllegalArgumentException when no mixer has such a line.
			throw new DeviceUnavailableException( e.toString() );
		}
		line.start();
		thread = new Thread( this );
		thread.start();
	}

	public synchronized void stop()
	{
		Thread recording = thread;
		if (recording == null) return;
		thread = null;
		// Stopping the line ends a read in progress.
		line.stop();
		try
		{
			recording.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		line.close();
		sink.flush();
	}

	public void run()
	{
		byte[] bytes = new byte[2048];
		short[] shorts = new short[bytes.length / 2];
		while (thread == Thread.currentThread())
		{
			int count = line.read( bytes, 0, bytes.length ) / 2;
			for (int i = 0; i < count; i++)
				shorts[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
			if (count > 0) sink.writeShorts( shorts, 0, count );
		}
	}
}
