/*
 * Reports which audio mixers and PCM formats Java Sound offers, writing into a text area that
 * start builds. After the Java and OS properties, showMixers lists each installed mixer. showRates
 * then asks AudioSystem whether output and input lines accept 16-bit signed mono audio at a fixed
 * set of rates in both byte orders. isLineSupported does each query and prints one YES or NO line
 * per format, so the listing forms a full support table.
 */
package com.softsynth.javasonics.support;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.TextArea;
import java.io.PrintStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.swing.JFrame;

/*
 * Print information about AudioDevice.
 * This can help figure out why a device is not found.
 * 
 */
public class ListAudioDevices extends Applet
{
	TextArea textArea;
	TextAreaOutputStream textOut;
	PrintStream out;
	
	public static void main(String[] args)
	{
		Applet applet = new ListAudioDevices();
		JFrame frame = new JFrame("List Properties");
		frame.getContentPane().add("Center", applet);
		frame.setSize(600, 350);
		// Unlike the other checks, closing this window exits the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		applet.init();
		frame.show();
		applet.start();
	}

	public void start()
	{
		textArea = new TextArea();
		textOut = new TextAreaOutputStream(textArea);
		out = new PrintStream(textOut);
		setLayout(new BorderLayout());
		add("Center", textArea);
		validate();
		out.println("This is a Java Applet that prints Audio Device information.");
		out.println("java.version = " + System.getProperty("java.version"));
		out.println("java.vendor = " + System.getProperty("java.vendor"));
		out.println("os.name = " + System.getProperty("os.name"));
		out.println("os.arch = " + System.getProperty("os.arch"));
		showMixers();
		showRates();
	}

	public void stop()
	{
		removeAll();
	}
	
	/**
	 * Builds a 16-bit, one-channel, signed format at the given rate and byte order and asks
	 * AudioSystem for a matching line of lineClass. The answer is printed as well as returned. YES
	 * has no padding while NO carries spaces, which keeps the columns aligned.
	 */
	boolean isLineSupported(Class lineClass, float rate, boolean bigEndian) {
		AudioFormat format = new AudioFormat( rate,
		                                      16,
		                                      1, // channels
		                                      true, // signed
		                                      bigEndian );
		DataLine.Info info = new DataLine.Info(lineClass,
			    format);
		boolean answer = AudioSystem.isLineSupported(info);
		out.println((answer ? "YES" : " NO ") + " for format " + format);
		return answer;
	}
	
	void showMixers() {
		out.println("Mixers Available ===========================");
		Mixer.Info[] infos = AudioSystem.getMixerInfo();
		for (int i = 0; i < infos.length; i++) {
			Mixer.Info info = infos[i];
			out.println("Mixer: " + info.getName() );
			out.println("       " + info.getDescription() );
			out.println("       " + info.getVendor() );
			out.println("       " + info.getVersion() );
			out.println("       " + info.getClass() );
			out.println("----------------------------");
		}
	}
	
	/**
	 * Each of the 11 rates is queried twice, big-endian then little-endian, giving 22 lines per
	 * line class.
	 */
	void showLineRates(Class lineClass) {
		double[] sampleRates = {
				8000.0,
				11025.0,
				16000.0,
				20000.0,
				22050.0,
				32000.0,
				44100.0,
				48000.0,
				64000.0,
				88200.0,
				96000.0
		};
		for (int i = 0; i < sampleRates.length; i++) {
			isLineSupported( lineClass, (float) sampleRates[i], true );
			isLineSupported( lineClass, (float) sampleRates[i], false );
		}
	}
	
	void showRates() {
		out.println("List Audio Device Formats");
		out.println("Output ----------");
		// SourceDataLine is the playback side, so this block lists output formats. The class is
		// looked up by name on the first call and cached in the static field afterwards.
		showLineRates( sourceDataLineClass == null ? (sourceDataLineClass = classForName("javax.sound.sampled.SourceDataLine")) : sourceDataLineClass );
		out.println("Input ----------");
		showLineRates( targetDataLineClass == null ? (targetDataLineClass = classForName("javax.sound.sampled.TargetDataLine")) : targetDataLineClass );

	}


	static Class sourceDataLineClass;
	static Class targetDataLineClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can sit inside the conditional expressions in showRates.
	 */
	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		} 
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError( e.getMessage() );
		}
	}
}
