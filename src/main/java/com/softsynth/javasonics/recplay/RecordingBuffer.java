package com.softsynth.javasonics.recplay;

import com.softsynth.EditableShortBuffer;
import com.softsynth.ResizableEditableShortBuffer;
import com.softsynth.ResizableShortBuffer;
import com.softsynth.ShortBuffer;
import com.softsynth.ShortSampleSource;
import com.softsynth.ShortSink;
import com.softsynth.javasonics.Config;

public class RecordingBuffer extends AudioBuffer
{
	private static String[] strings = { decode( "" ), decode( "" ) };

	// Restores the string literals that are stored in encoded form.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 55;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	public RecordingBuffer(int capacity, boolean savesForever, boolean resizeable)
	{
		super( createStream( savesForever, resizeable ), capacity );
		setSavesForever( savesForever );
	}

	private static ShortSink createStream(boolean savesForever,
	        boolean resizeable)
	{
		ShortSink sampleSource;
		if (savesForever)
		{
			if (resizeable)
				sampleSource = new ResizableEditableShortBuffer();
			else
				sampleSource = new EditableShortBuffer();
		}
		else
		{
			if (resizeable)
				sampleSource = new ResizableShortBuffer();
			else
				sampleSource = new ShortBuffer();
		}
		return sampleSource;
	}

	protected void onFlush()
	{
	}

	public void setPlaybackRange(int min, int max)
	{
		if (sink instanceof ShortSampleSource)
		{
			((ShortSampleSource) sink).removeRange( min, max );
			onFlush();
		}
	}

	/**
	 * Read or write audio data from the specified start location in the buffer.
	 * If this is the end of the buffer then data will be recorded. If it is
	 * within the buffer then it will be read.
	 * 
	 * You cannot read beyond the end.
	 * 
	 * @param sourceStart
	 *            location in frames from the start of buffer
	 * @param outData
	 *            array to hold returned shorts
	 * @param outStart
	 *            start location for writing into array
	 * @param numFrames
	 *            number of frames to read or write
	 */
	public synchronized void writeSamples(int sourceStart, short[] outData,
	        int outStart, int numFrames)
	{
		if (sourceStart > sink.size())
		{
			Config.log( 0, strings[0]
			        + sourceStart
			        + strings[1] + sink.size() );
			sourceStart = sink.size();
		}
		if (sourceStart == sink.size())
		{
			// Write at end of buffer.
			write( outData, outStart, numFrames );
			if (Flags.alternate)
			{
				((ShortSampleSource) sink)
				        .insertRange( sourceStart, outData, outStart,
				                numFrames );
				onFlush();
			}
		}
		else
		{
			// Read from middle of buffer.
			((ShortSampleSource) sink).insertRange( sourceStart,
			        outData, outStart, numFrames );
			onFlush();
		}
		updatePosition( sourceStart, numFrames );
	}
}
