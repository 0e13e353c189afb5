/*
 * Shows basic Java and operating system properties in a text area. It runs either inside an applet
 * host or standalone through main, which copies the host's order: init, show the frame, then
 * start. Text only appears after start has built the chain out -> TextAreaOutputStream -> TextArea
 * that showProperties prints through.
 */
package com.softsynth.javasonics.support;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.PrintStream;

/*
 * Print information about JavaVM.
 */
public class CheckJava extends Applet
{
	TextArea textArea;
	TextAreaOutputStream textOut;
	PrintStream out;
	
	public static void main(String[] args)
	{
		Applet applet = new CheckJava();
		Frame frame = new Frame("Test JavaSonics plugin.");
		frame.add("Center", applet);
		frame.setSize(600, 350);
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
		showProperties();
	}

	public void stop()
	{
		// Drops the text area; the next start builds a new one, so text from an earlier run is not
		// kept.
		removeAll();
	}

	void showProperties() {
		out.println("This is a Java Applet that prints version information.");
		out.println("java.version = " + System.getProperty("java.version"));
		out.println("java.vendor = " + System.getProperty("java.vendor"));
		out.println("os.name = " + System.getProperty("os.name"));
		out.println("os.arch = " + System.getProperty("os.arch"));
		out.println("os.version = " + System.getProperty("os.version"));
	}
}
