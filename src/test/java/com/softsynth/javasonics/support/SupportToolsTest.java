/*
 * Each diagnostic tool is started through its own main, and the test then reads the text the tool
 * writes into its window. runTool finds the tool's window by comparing the open frames before and
 * after main, takes the first TextArea inside it, and polls that area until a marker string
 * appears or time runs out. The remaining tests check that text with substring matches and with
 * count. The no-device case runs RecordPlayDiagnostic in another VM through NoDevice, which prints
 * the window text so runMain can return it.
 */
package com.softsynth.javasonics.support;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.softsynth.javasonics.EngineSound;

/** Starts each diagnostic tool through its own main(), as a user does, and reads its window. */
public class SupportToolsTest
{
	/**
	 * Lets a tool's main, which declares checked exceptions, be passed as a lambda.
	 */
	interface Start { void run() throws Exception; }

	/** Runs a tool's main() and returns its window's text once it contains the marker. */
	static String runTool( Start main, String marker, long timeoutMillis ) throws Exception
	{
		// Frames from earlier tests stay in Frame.getFrames even after dispose, so this snapshot
		// keeps them from being taken as the tool's window.
		List before = Arrays.asList( Frame.getFrames() );
		// The frames are listed right after this call, so main must have created its window before
		// it returns; the text may still arrive later, which is why the loop below polls.
		main.run();
		Frame frame = null;
		Frame[] frames = Frame.getFrames();
		// If several new frames appeared, the last one in getFrames order is kept.
		for( int i = 0; i < frames.length; i++ )
			if( !before.contains( frames[i] ) ) frame = frames[i];
		assertNotNull( "the tool opened no window", frame );
		TextArea area = findTextArea( frame );
		long end = System.currentTimeMillis() + timeoutMillis;
		// Polls every 100 ms; on timeout it falls through, and the assertion message then shows
		// whatever text was there.
		while( !area.getText().contains( marker ) && System.currentTimeMillis() < end )
			Thread.sleep( 100 );
		String text = area.getText();
		// The window is disposed before the assertion, so a failing tool's window is closed too.
		frame.dispose();
		assertTrue( "no '" + marker + "' in:\n" + text, text.contains( marker ) );
		return text;
	}

	/**
	 * Searches depth-first in component order, returns the first TextArea found, and returns null
	 * if there is none.
	 */
	static TextArea findTextArea( Container c )
	{
		Component[] children = c.getComponents();
		for( int i = 0; i < children.length; i++ )
		{
			if( children[i] instanceof TextArea ) return (TextArea) children[i];
			if( children[i] instanceof Container )
			{
				TextArea t = findTextArea( (Container) children[i] );
				if( t != null ) return t;
			}
		}
		return null;
	}

	static int count( String text, String part )
	{
		int n = 0;
		// The next search starts at i + 1, so overlapping matches are counted: "aaa" with "aa"
		// gives 2.
		for( int i = text.indexOf( part ); i >= 0; i = text.indexOf( part, i + 1 ) ) n++;
		return n;
	}

	@Test
	public void checkJavaListsVersionAndSystem() throws Exception
	{
		String text = runTool( () -> CheckJava.main( new String[0] ), "os.version", 5000 );
		String[] names = { "java.version", "java.vendor", "os.name", "os.arch", "os.version" };
		for( int i = 0; i < names.length; i++ )
			assertTrue( text, text.contains( names[i] + " = " + System.getProperty( names[i] ) ) );
	}

	@Test
	public void checkProxyShowsUnsetAsNullAndListsEveryProxyProperty() throws Exception
	{
		System.setProperty( "http.proxyHost", "proxy.test" );
		// The property name holds PROXY in upper case and is expected under "All Proxy", so the
		// tool must list it even though it is not a standard proxy key.
		System.setProperty( "my.PROXY.setting", "on" );
		try
		{
			String text = runTool( () -> CheckProxy.main( new String[0] ), "All Proxy", 5000 );
			assertTrue( text, text.contains( "java.version = " + System.getProperty( "java.version" ) ) );
			assertTrue( text, text.contains( "http.proxyHost = proxy.test" ) );
			assertTrue( text, text.contains( "socksProxyPort = null" ) );
			// Only the part from "All Proxy" on is checked here; java.version must not appear in
			// it, so that section lists only proxy properties.
			String all = text.substring( text.indexOf( "All Proxy" ) );
			assertTrue( all, all.contains( "http.proxyHost => proxy.test" ) );
			assertTrue( all, all.contains( "my.PROXY.setting => on" ) );
			assertFalse( all, all.contains( "java.version" ) );
		} finally
		{
			// Cleared in finally so that later tests in this VM never see them, even when an
			// assertion failed.
			System.clearProperty( "http.proxyHost" );
			System.clearProperty( "my.PROXY.setting" );
		}
	}

	@Test
	public void listPropertiesListsEveryProperty() throws Exception
	{
		String text = runTool( () -> ListProperties.main( new String[0] ), "user.dir", 5000 );
		// The tool runs in this VM, so every system property here, including any set by other
		// tests, must appear as "name => value".
		for( Object name : System.getProperties().keySet() )
			assertTrue( (String) name, text.contains( name + " => " + System.getProperty( (String) name ) ) );
	}

	@Test
	public void listAudioDevicesShowsMixersAndEveryRate() throws Exception
	{
		String text = runTool( () -> ListAudioDevices.main( new String[0] ), "Input ----------", 10000 );
		assertTrue( text, text.contains( "Mixer: " ) );
		// The output section is the text between the two markers; every format line in it must
		// read either YES or NO, and the total must be 22.
		String output = text.substring( text.indexOf( "Output ---" ), text.indexOf( "Input ---" ) );
		assertEquals( output, 22, count( output, "YES for format" ) + count( output, " NO  for format" ) );
		assertTrue( "the stand-in plays 44100 Hz", output.contains( "YES for format PCM_SIGNED 44100.0 Hz" ) );
	}

	@Test
	public void recordPlayDiagnosticRecordsAndPlaysEachRate() throws Exception
	{
		// The long timeout covers six rounds of recording and playing.
		String text = runTool( () -> RecordPlayDiagnostic.main( new String[0] ), "Test complete", 120000 );
		assertEquals( text, 6, count( text, "Recorded " ) );
		assertEquals( text, 6, count( text, "Played " ) );
		assertTrue( text, text.contains( "Recorded 264600 bytes." ) );
	}

	/** Without a sound device each rate says "not supported" and the run still completes. */
	@Test
	public void recordPlayDiagnosticWithoutDeviceReportsNotSupported() throws Exception
	{
		// Runs NoDevice in another VM with an unreachable socket address and empty input; the text
		// it prints is returned.
		String text = EngineSound.runMain( "unix:/nonexistent/socket", "", NoDevice.class.getName() );
		assertEquals( text, 6, count( text, "openInputLine - not supported." ) );
		assertEquals( text, 0, count( text, "Played " ) );
		assertTrue( text, text.contains( "Test complete" ) );
	}

	/**
	 * Entry point for that VM; it calls init and run directly rather than the tool's main.
	 */
	public static class NoDevice
	{
		public static void main( String[] args )
		{
			RecordPlayDiagnostic tool = new RecordPlayDiagnostic();
			tool.init();
			tool.run();
			// The text is read as soon as run returns, so run must finish every rate before
			// returning; the TextArea is searched inside the tool itself.
			System.out.println( findTextArea( tool ).getText() );
			// Exits explicitly, because otherwise the AWT threads would keep the VM alive.
			System.exit( 0 );
		}
	}
}
