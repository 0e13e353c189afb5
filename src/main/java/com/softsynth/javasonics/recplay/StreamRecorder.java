package com.softsynth.javasonics.recplay;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import com.softsynth.javasonics.WavWriter;

/**
 * Keeps the samples of a recording as they arrive, in blocks of bufferSeconds,
 * and writes them to its output as a 16-bit PCM WAV stream when flushed.
 */
class StreamRecorder
{
	private double bufferSeconds = 1.0;
	private int bufferCount = 1;
	private int channels = 1;
	private int frameRate = 22050;
	private OutputStream output;
	private Vector blocks;
	private short[] block;
	private int fill;
	private int total;

	void setBufferSeconds(double bufferSeconds)
	{
		this.bufferSeconds = bufferSeconds;
	}

	void setBufferCount(int bufferCount)
	{
		this.bufferCount = bufferCount;
	}

	void setChannels(int channels)
	{
		this.channels = channels;
	}

	void setFrameRate(int frameRate)
	{
		this.frameRate = frameRate;
	}

	void setOutput(OutputStream output)
	{
		this.output = output;
	}

	void write(short[] data, int start, int count) throws IOException
	{
		if (output == null) throw new IOException( "closed" );
		if (blocks == null) blocks = new Vector( bufferCount );
		while (count > 0)
		{
			if ((block == null) || (fill == block.length))
			{
				block = new short[Math.max( 1, (int) (bufferSeconds * frameRate) * channels )];
				blocks.addElement( block );
				fill = 0;
			}
			int n = Math.min( count, block.length - fill );
			System.arraycopy( data, start, block, fill, n );
			fill += n;
			total += n;
			start += n;
			count -= n;
		}
	}

	/** Write what was recorded since the last flush to the output as a WAV stream. */
	void flush() throws IOException
	{
		if (output == null) throw new IOException( "closed" );
		WavWriter writer = new WavWriter( output, WavWriter.PCM16 );
		writer.writeHeader( total, channels, frameRate );
		for (int i = 0; (blocks != null) && (i < blocks.size()); i++)
		{
			short[] samples = (short[]) blocks.elementAt( i );
			writer.writeSamples( samples, 0, (samples == block) ? fill : samples.length );
		}
		writer.finish();
		output.flush();
		blocks = null;
		block = null;
		total = 0;
	}

	/** Let go of the output; samples not flushed are dropped. */
	void close() throws IOException
	{
		output = null;
		blocks = null;
		block = null;
		total = 0;
	}
}
