/*
 * Adds an audio check to the CheckJava display. start first builds the text area and prints the
 * properties through the superclass, then launches run on a new thread, which plays a tone through
 * PlaySine and reports the result in the same text area.
 */
package com.softsynth.javasonics.support;

import com.softsynth.javasonics.DeviceUnavailableException;
import com.softsynth.javasonics.examples.PlaySine;

import java.applet.Applet;
import java.awt.Frame;

/*
 * Test JavaSonics plugin.
 */
public class CheckPlugin extends CheckJava implements Runnable
{
	public static void main(String[] args)
	{
		Applet applet = new CheckPlugin();
		Frame frame = new Frame("Test JavaSonics plugin.");
		frame.add("Center", applet);
		frame.setSize(600, 350);
		applet.init();
		frame.show();
		applet.start();
	}
	
	public void start()
	{
		super.start();

		new Thread(this).start();
	}

	void checkSine() throws DeviceUnavailableException
	{
		PlaySine sine = new PlaySine();
		float sampleRate = 44100.0f;
		// Four seconds of samples at this rate: 44100 * 4 = 176400.
		int numSamples = ((int) sampleRate) * 4;
		// Phase increment per sample for a 110 Hz tone (110 * 2 * PI / sampleRate).
		double phaseIncrement = 691.1503837897545 / sampleRate;

		out.println("Play sine wave at " + sampleRate + " Hz for 4 seconds.");
		sine.playSines(sampleRate, numSamples, phaseIncrement);
	}

	public void run()
	{
		out.println("Test JavaSonics plugin.");

		try
		{
			checkSine();
		}
		catch (Exception e) 
		{
			out.println("Caught " + e);
			e.printStackTrace(out);
		}
		catch (Throwable error)
		{
			// Errors that are not Exceptions land here, so the test still prints its completion
			// line.
			out.println("Caught " + error);
			error.printStackTrace(out);
		}
		out.println("Test complete.");
	}
}
