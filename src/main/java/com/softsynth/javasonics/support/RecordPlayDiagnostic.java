package com.softsynth.javasonics.support;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.TextArea;
import java.io.PrintStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JFrame;

/**
 * A diagnostic that records and plays back audio at a variety of standard sample rates.
 * This can be useful for determining what rates are supported by a particular Java Sound implementation.
 */
public class RecordPlayDiagnostic extends Applet implements Runnable
{
	/** Number of seconds to record at each sample rate. */
	private static final int NUM_SECONDS = 3;
	/** Number of samples in a SourceDataLine frame. */
	private static final int SAMPLES_PER_FRAME = 1;

	/** Buffer used to store samples for the sound */
	private byte[] bytes;
	/** Size of block to read or write */
	private int BLOCK_SIZE = 1024;
	/** TextArea on which to write messages for the user. */
	private TextArea textArea;
	private TextAreaOutputStream textOut;
	private PrintStream out;
	/** Flag to stop the test */
	private volatile boolean go = true;

	public RecordPlayDiagnostic()
	{
	}
	/**
	 * Open up an audio output stream, record for several seconds, then play back.
	 * 
	 * @param sampleRate
	 */
	void testSampleRate(int sampleRate)
	{
		out.println();
		out.println("*****************************************");
		// Two bytes per 16-bit mono sample; at 8000 Hz this is 3 * 8000 * 1 * 2 = 48000 bytes. A
		// new buffer is made for each rate.
		bytes = new byte[ NUM_SECONDS * sampleRate * SAMPLES_PER_FRAME * 2 ];
		AudioFormat format = new AudioFormat(sampleRate, // rate
				16, // bits
				1, // channels
				true, // signed
				false ); // bigEndian
		try {
			// Playback runs only when an input line was opened; otherwise this rate is skipped
			// after the "not supported" message.
			if( record( format ) )
			{
				play( format );
				// Sleep to make sure that the audio has time to play.
				Thread.sleep( 500 );
			}
		} catch (LineUnavailableException e) {
			out.println("Caught " + e);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	SourceDataLine openOutputLine(AudioFormat format) throws LineUnavailableException
	{
		DataLine.Info info = new DataLine.Info(
				sourceDataLineClass == null ? (sourceDataLineClass = classForName("javax.sound.sampled.SourceDataLine")) : sourceDataLineClass,
				format);
		// Returns null rather than throwing when the format is unsupported, so callers must check
		// for null.
		if (!AudioSystem.isLineSupported(info))
		{
			out.println("openOutputLine - not supported." + format);
			return null;
		}

		SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
		line.open(format);
		return line;
	}

	TargetDataLine openInputLine(AudioFormat format) throws LineUnavailableException
	{
		DataLine.Info info = new DataLine.Info(
				targetDataLineClass == null ? (targetDataLineClass = classForName("javax.sound.sampled.TargetDataLine")) : targetDataLineClass,
				format);
		if (!AudioSystem.isLineSupported(info))
		{
			out.println("openInputLine - not supported. " + format);
			return null;
		}
		TargetDataLine line = (TargetDataLine) AudioSystem.getLine(info);
		line.open(format);
		return line;
	}

	boolean record(AudioFormat format) throws LineUnavailableException
	{
		TargetDataLine line = openInputLine(format);
		if (line != null)
		{
			out.println("Now Recording! Please say \"" + format.getFrameRate()
					+ " Hertz\"");
			line.start();
			// Like BLOCK_SIZE, bytesLeft counts bytes. Reads are capped at one block so the
			// go flag is checked between blocks, letting stop() end the loop early.
			int bytesLeft = bytes.length;
			int cursor = 0;
			while (go && (bytesLeft > 0))
			{
				int numToRead = (bytesLeft > BLOCK_SIZE) ? BLOCK_SIZE : bytesLeft;
				// The returned count advances cursor, so a short read is resumed on the next pass
				// instead of being lost.
				int numRead = line.read(bytes, cursor, numToRead);
				bytesLeft -= numRead;
				cursor += numRead;
			}
			out.println("Recorded " + bytes.length + " bytes.");
			line.stop();
			line.close();
			return true;
		}
		return false;
	}

	void play(AudioFormat format) throws LineUnavailableException
	{
		SourceDataLine line = openOutputLine(format);
		if (line != null)
		{
			out.println("Now playing! Please listen.");
			// Start SourceDataLine output.
			line.start();
			int bytesLeft = bytes.length;
			int cursor = 0;
			while (go && (bytesLeft > 0))
			{
				int numToWrite = (bytesLeft > BLOCK_SIZE) ? BLOCK_SIZE : bytesLeft;
				int numWritten = line.write(bytes, cursor, numToWrite);
				bytesLeft -= numWritten;
				cursor += numWritten;
			}
			out.println("Played " + bytes.length + " bytes.");
			// drain waits for the queued audio to finish before stop and close, so the end of the
			// recording is not cut off.
			line.drain();
			line.stop();
			line.close();
		}
	}

	public void run()
	{
		int[] sampleRates = {
				8000,
				11025,
				16000,
				22050,
				32000,
				44100
		};
		try
		{
			// go is checked before each rate, so stop() ends the run once the current transfer
			// loop sees the flag.
			for (int i = 0; go && (i < sampleRates.length); i++)
			{
				testSampleRate(sampleRates[i]);
			}
			out.println("**************** Test complete ********************");
		} 
		catch (Exception e)
		{
			out.println("Caught " + e);
		}
	}
	public void init()
	{
		textArea = new TextArea();
		textOut = new TextAreaOutputStream(textArea);
		out = new PrintStream(textOut);
		setLayout(new BorderLayout());
		add("Center", textArea);
		validate();
		out.println("This is a Java Applet that tests recording and playing audio at various rates. (b004)");
		out.println("java.version = " + System.getProperty("java.version"));
		out.println("java.vendor = " + System.getProperty("java.vendor"));
		out.println("os.name = " + System.getProperty("os.name"));
		out.println("os.arch = " + System.getProperty("os.arch"));
	}

	public void start()
	{
		// Each rate takes several seconds of recording and playback, so the test runs on its own
		// thread. A start after a stop runs the test again.
		go = true;
		new Thread(this).start();
	}

	public void stop()
	{
		// Only clears the flag; the worker thread notices it between blocks and between rates.
		go = false;
	}

	public static void main(String[] args)
	{
		Applet applet = new RecordPlayDiagnostic();
		JFrame frame = new JFrame("Try different sample rates.");
		frame.getContentPane().add("Center", applet);
		frame.setSize(600, 350);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		applet.init();
		frame.show();
		applet.start();
	}

	/* Line classes, looked up by name and cached. */
	static Class sourceDataLineClass;
	static Class targetDataLineClass;
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
