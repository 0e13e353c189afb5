/*
 * Stores and reads samples through a ShortSink: the length and every read come from the sink,
 * while SampleBuffer holds the capacity, frame rate and editable flag. exportAs reads the sink in
 * blocks of 1024 frames and feeds them to a WavWriter in the order it requires: header, then
 * samples, then finish.
 */
package com.softsynth.javasonics.recplay;

import java.io.IOException;

import com.softsynth.AbortFlags;
import com.softsynth.OutputFactory;
import com.softsynth.ProgressMonitor;
import com.softsynth.ShortSink;
import com.softsynth.javasonics.WavWriter;

/**
 * SampleBuffer over a ShortSink; RecordingBuffer's base.
 */
public class AudioBuffer extends SampleBuffer
{
	protected ShortSink sink;

	public AudioBuffer(ShortSink sink, int capacity)
	{
		this.sink = sink;
		this.capacity = capacity;
	}

	public void setSavesForever(boolean savesForever)
	{
		setEditable( savesForever );
	}

	public void write(short[] data, int start, int numFrames)
	{
		sink.write( data, start, numFrames );
	}

	public void readInto(int offset, short[] data, int start, int numFrames)
	{
		sink.readAt( offset, data, start, numFrames );
	}

	public int getLength()
	{
		return sink.size();
	}

	protected void updatePosition(int start, int numFrames)
	{
		notifyWritten( start, numFrames );
	}

	public synchronized void clear()
	{
		// The sink is restarted first, and then a zero-length write at offset 0 is reported.
		sink.start();
		notifyWritten( 0, 0 );
	}

	public int getFrameCount()
	{
		return getLength();
	}

	public void readFrames(int offset, short[] data, int start, int numFrames)
	{
		readInto( offset, data, start, numFrames );
	}

	/**
	 * Write the buffer as a mono WAV file in the given WavWriter format to a new output,
	 * telling the monitor after each block; it may stop the export by returning false.
	 */
	public AbortFlags exportAs(int encoding, ProgressMonitor monitor) throws IOException
	{
		AbortFlags output = OutputFactory.createOutput();
		WavWriter writer = new WavWriter( output.getStream(), encoding );
		int total = getFrameCount();
		// The header is mono and uses the rounded rate: e.g. 22050.4 Hz is written as 22050.
		writer.writeHeader( total, 1, (int) Math.round( getFrameRate() ) );
		short[] data = new short[1024];
		int done = 0;
		while (done < total)
		{
			// The last block is short: e.g. 2500 frames are read as 1024, 1024 and 452.
			int count = Math.min( data.length, total - done );
			readFrames( done, data, 0, count );
			writer.writeSamples( data, 0, count );
			done += count;
			if (!monitor.update( done, total )) break;
		}
		// finish also runs after the monitor stops the loop, so the encoder can write any bytes it
		// still holds back.
		writer.finish();
		return output;
	}
}
