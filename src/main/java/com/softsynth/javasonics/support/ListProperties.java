/*
 * Lists every Java system property as name => value in a text area built by start. main runs it
 * standalone in a Frame, using the same init, show, start order that an applet host uses.
 */
package com.softsynth.javasonics.support;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/*
 * Print information about JavaVM.
 */
public class ListProperties extends Applet
{
	TextArea textArea;
	TextAreaOutputStream textOut;
	PrintStream out;
	
	public static void main(String[] args)
	{
		Applet applet = new ListProperties();
		Frame frame = new Frame("List Properties");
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
		removeAll();
	}

	void showProperties() {
		out.println("List of Java System Properties");
		Properties pTable = System.getProperties();
		// Keys come from a Hashtable enumeration, so the listing is not sorted.
		for ( Enumeration e = pTable.keys() ;
			e.hasMoreElements() ;) {
				String pName = (String) e.nextElement();
				// Each property is read in its own try, so one unreadable entry prints a message
				// and the loop continues with the rest.
				try {
					String pValue = System.getProperty(pName);
					out.println( pName + " => " + pValue );
				} catch( Exception ex ) {
					out.println("Could not read " + pName + " because of:" + ex);
				}
		}
	}

}
