/*
 * Extends RecordingBuffer so that audio written into it is also streamed to a StreamRecorder whose
 * stream comes from OutputFactory. write starts the recorder lazily when the buffer was empty,
 * forwards each block and then tells the listener; onFlush, which RecordingBuffer calls after
 * range edits, and clear close the recorder and its output. exportAs for WAV_STREAM replays the
 * buffered frames through a fresh recorder if none is running and hands back the output. Buffer
 * seconds and channels only affect recorders started after they are set.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.AbortFlags;
import com.softsynth.OutputFactory;
import com.softsynth.ProgressMonitor;
import java.io.IOException;

class RecordingSession extends RecordingBuffer
{
	private static String defaultLabel = decode( "" );

	private StreamRecorder recorder;
	private double bufferSeconds = 3.0;
	private int channels = 3;
	public String label = defaultLabel;
	private WriteListener listener;
	private AbortFlags output;

	// Restores the string literal that is stored in encoded form.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 102;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}
	
	public RecordingSession(int length, boolean savesForever, boolean resizeable)
	{
		super(length,savesForever,resizeable);
	}
	
	/**
	 * Builds a recorder from the current settings; the buffer count is bufferSeconds rounded, so
	 * 3.0 gives 3, and the frame rate is rounded to an int. The output is kept so onFlush can
	 * close it or exportAs can return it.
	 */
	private void startRecorder() throws IOException
	{
		recorder = new StreamRecorder();
		recorder.setBufferSeconds(bufferSeconds);
		recorder.setBufferCount((int) Math.round(bufferSeconds));
		
		recorder.setChannels(channels);
		recorder.setFrameRate((int) Math.round(getFrameRate()));
		output = OutputFactory.createOutput();
		recorder.setOutput( output.getStream() );
	}
	
	public synchronized void clear()
	{
		super.clear();
		// Drops the recorder so the next write into the now-empty buffer starts a new one.
		onFlush();
	}
	
	protected void onFlush()
	{
		super.onFlush();
		
		if (recorder != null)
		{
			try
			{
				recorder.close();
				if(output != null) 
				{
					output.close();
					output = null;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			recorder = null;
		}
	}
		
	public void write(short[] data, int start, int numFrames)
	{
		// Taken before super.write so it reflects the buffer as it was before this call.
		final boolean justStarting = getFrameCount() == 0;
		super.write(data, start, numFrames);
		try
		{
			// Just started writing.
			if (justStarting && (recorder == null))
			{
				startRecorder();
			}			
			if (recorder != null)
			{
				recorder.write(data, start,numFrames);
				// Do we have a listener?
				if(listener != null) listener.samplesWritten(this);
			}
		}
		catch (IOException e)
		{
			// write declares no checked exceptions, so IOException is rethrown unchecked.
			throw new RuntimeException( e.toString() );
		}
	}
	
	public AbortFlags exportAs(int encoding, ProgressMonitor handler)
    throws IOException
{
    if( encoding == ExportThread.WAV_STREAM)                                                                         
    {
    	if (recorder == null)
        {
            // Feed the buffered frames through a new recorder.
            startRecorder();
            int total = getFrameCount();
            int frames = total;
            short[] data = new short[64];
            int offset = 0;
            do
            {
                if (frames <= 0) break;
                // Copies in 64-frame chunks: 150 frames go as 64, 64, 22; the loop ends early if
                // handler.update returns false.
                int sizeNow = ( frames < data.length ) ? frames : data.length;
                readFrames( offset, data, 0, sizeNow );
                recorder.write(data, 0, sizeNow);
                frames -= sizeNow;
                offset += sizeNow;
            } while (handler.update(offset, total));
        }
    	recorder.flush();
        recorder.close();
        // Cleared so a later write or export starts a new recorder; output is returned without
        // being closed here.
        recorder = null;
        return output;
    }
    return super.exportAs(encoding, handler);
}


	public double getBufferSeconds()
	{
		return bufferSeconds;
	}

	public void setBufferSeconds(double bufferSeconds)
	{
		this.bufferSeconds = bufferSeconds;
	}

	public int getChannels()
	{
		return channels;
	}

	public void setChannels(int channels)
	{
		this.channels = channels;
	}
	
	public void setListener(WriteListener listener)
	{
		this.listener = listener;
	}

	// Where the recording is reloaded from, and who loads it.
	private boolean loaded;
	private RecorderApp loader;
	private String source;

	void setLoader(RecorderApp loader, String source)
	{
		this.loader = loader;
		this.source = source;
	}

	static void setLoaded(RecordingSession session, boolean loaded)
	{
		session.loaded = loaded;
	}

	static RecorderApp getLoader(RecordingSession session)
	{
		return session.loader;
	}

	static String getSource(RecordingSession session)
	{
		return session.source;
	}

	/** Tell the observers that the whole recording may have changed. */
	public void refresh()
	{
		notifyWritten( 0, getFrameCount() );
	}
	
}
