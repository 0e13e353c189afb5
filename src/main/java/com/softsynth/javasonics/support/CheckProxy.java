/*
 * Prints the Java version, named proxy settings and then every system property whose name mentions
 * a proxy, into a text area created by start. Each lookup is wrapped, so a failure such as a
 * SecurityException under a restricted host prints a note instead of ending the listing. Sections
 * appear in the order start calls them: version, named proxy keys, then the full scan.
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
public class CheckProxy extends Applet
{
	TextArea textArea;
	TextAreaOutputStream textOut;
	PrintStream out;
	
	public static void main(String[] args)
	{
		Applet applet = new CheckProxy();
		Frame frame = new Frame("Try to detect Proxies");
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
		showVersion();
		showProxies();
		showAllProxies();
	}

	public void stop()
	{
		removeAll();
	}

	/**
	 * An unset property prints as "null", since string concatenation turns a null value into that
	 * text.
	 */
	void showProperty(String propertyName) {
		try {
			out.println( propertyName + " = " + System.getProperty(propertyName));
		} catch (Exception e) {
			out.println("Could not read " + propertyName);
		}
	}
	
	void showProxies() {
		out.println("Proxy Information ===============");
		// Both spellings of each HTTP key are printed, the one without a dot and the dotted http.*
		// form, so whichever is set shows up.
		showProperty("httpProxyHost");
		showProperty("http.proxyHost");
		showProperty("httpProxyPort");
		showProperty("http.proxyPort");
		showProperty("socksProxyHost");
		showProperty("socksProxyPort");
	}
	
	void showAllProxies() {
		out.println("All Proxy related properties =============");
		Properties pTable = System.getProperties();
		for ( Enumeration e = pTable.keys() ;
			e.hasMoreElements() ;) {
				String pName = (String) e.nextElement();
				// Case-insensitive substring match: http.proxyHost lowercases to http.proxyhost
				// and matches, while java.version does not.
				if( pName.toLowerCase().indexOf("proxy") >= 0 ) {
					try {
						String pValue = System.getProperty(pName);
						out.println( pName + " => " + pValue );
					} catch( Exception ex ) {
						out.println("Could not read property " + pName + " because of:");
						out.println("Caught: " + ex);
					}
				}
		}
	}
	
	void showVersion() {
		out.println("Java and OS information ===============");
		showProperty("java.version");
		showProperty("java.vendor");
		showProperty("os.name");
		showProperty("os.arch");
	}
}
