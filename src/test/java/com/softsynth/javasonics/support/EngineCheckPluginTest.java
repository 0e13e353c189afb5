package com.softsynth.javasonics.support;

import static org.junit.Assert.*;

import org.junit.Test;

import com.softsynth.javasonics.EngineSound;

/** CheckPlugin started through its main(): its sine reaches the stand-in, or it reports the missing device. */
public class EngineCheckPluginTest
{
	@Test
	public void playsTheSineIntoTheStandIn() throws Exception
	{
		String[] text = new String[1];
		short[] heard = EngineSound.capture( () -> text[0] = run() );
		assertTrue( text[0], text[0].contains( "Play sine wave at 44100.0 Hz for 4 seconds.\nTest complete." ) );
		double[] tone = EngineSound.tone( heard, 44100, 3000 );
		assertEquals( 110.0, tone[1], 3.0 );
		assertTrue( "tone lasted " + tone[0] + " s", tone[0] > 3.0 && tone[0] < 4.5 );
	}

	@Test
	public void reportsTheExceptionWithoutADevice() throws Exception
	{
		String text = EngineSound.runMain( "unix:/nonexistent", "", getClass().getName() );
		assertTrue( text, text.contains( "4 seconds.\nCaught com.softsynth.javasonics.DeviceUnavailableException" ) );
		assertTrue( text, text.contains( "Test complete." ) );
	}

	static String run() throws Exception
	{
		return SupportToolsTest.runTool( () -> CheckPlugin.main( new String[0] ), "Test complete.", 20000 );
	}

	/** Runs CheckPlugin in a separate VM and prints its window's text. */
	public static void main( String[] args ) throws Exception
	{
		System.out.println( run() );
		System.exit( 0 );
	}
}
