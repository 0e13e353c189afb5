package com.softsynth.javasonics.recplay;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import com.softsynth.javasonics.EngineSound;

/** The player plays known samples into the sound stand-in; the recording player records from it. */
public class EnginePlayerTest
{
	static class Events implements PlayerListener
	{
		final Vector states = new Vector();
		volatile double time = -1;
		volatile boolean wentBack;

		public void playerStateChanged( Player player, int state, Throwable exception )
		{
			states.addElement( state + (exception == null ? "" : " " + exception) );
		}

		public void playerTimeChanged( Player player, double absTime )
		{
			wentBack |= absTime < time;
			time = absTime;
		}

		public void playerLevelChanged( Player player ) {}
	}

	static short[] sine( int frames, double hz, double rate )
	{
		short[] s = new short[frames];
		for( int i = 0; i < frames; i++ )
			s[i] = (short) (12000 * Math.sin( 2 * Math.PI * hz * i / rate ));
		return s;
	}

	static Player player( double seconds, Events events )
	{
		Player p = new Player();
		p.setSampleBuffer( new SourceBuffer( sine( (int) (seconds * 22050), 441, 22050 ) ) );
		p.addPlayerListener( events );
		return p;
	}

	/** Wait for p to stop; meanwhile its time never goes back. */
	static void waitStopped( Player p ) throws InterruptedException
	{
		double last = 0.0;
		for( int i = 0; i < 500 && !p.isStopped(); i++ )
		{
			double now = p.getCurrentTime();
			assertTrue( "time went back from " + last + " to " + now, now >= last );
			last = now;
			Thread.sleep( 10 );
		}
		assertTrue( p.isStopped() );
	}

	@Test
	public void playsAtSpeedOneAndSlower() throws Exception
	{
		float[] speeds = { 1.0f, 0.7f };
		for( int k = 0; k < speeds.length; k++ )
		{
			Events events = new Events();
			Player p = player( 1.0, events );
			p.setSpeed( speeds[k] );
			short[] heard = EngineSound.capture( () -> {
				p.start();
				waitStopped( p );
			} );
			double[] tone = EngineSound.tone( heard, 44100, 2000 );
			assertEquals( 441 * speeds[k], tone[1], 441 * speeds[k] * 0.03 );
			assertTrue( "tone lasted " + tone[0] + " s", tone[0] > 0.75 / speeds[k] && tone[0] < 1.1 / speeds[k] );
			assertEquals( "[1, 0]", events.states.toString() );
			assertFalse( events.wentBack );
			assertEquals( 1.0, events.time, 0.001 );
			assertEquals( 1.0, p.getCurrentTime(), 0.001 );
		}
	}

	@Test
	public void stopsKeepsItsPlaceAndGoesToTheMark() throws Exception
	{
		Events events = new Events();
		Player p = player( 2.0, events );
		p.start();
		assertEquals( Player.STATE_PLAYING, p.getState() );
		Thread.sleep( 400 );
		p.stop();
		assertEquals( "[1, 0]", events.states.toString() );
		double at = p.getCurrentTime();
		assertTrue( "stopped at " + at, at > 0.0 && at < 1.0 );
		p.start();
		p.pause();
		assertEquals( Player.STATE_PAUSED, p.getState() );
		assertTrue( p.isStopped() && p.getCurrentTime() >= at );
		p.setStartTime( 1.5 );
		p.setPosition( p.getMarkedPosition() );
		assertEquals( 1.5, p.getCurrentTime(), 0.001 );
		p.fastForward();
		assertEquals( 2.0, p.getCurrentTime(), 0.001 );
	}

	@Test
	public void recordingPlayerRecordsWhatTheStandInPlays() throws Exception
	{
		File wav = File.createTempFile( "engine", ".wav" );
		wav.deleteOnExit();
		short[] s = sine( 22050, 660, 22050 );
		byte[] b = new byte[2 * s.length];
		for( int i = 0; i < s.length; i++ )
		{
			b[2 * i] = (byte) s[i];
			b[2 * i + 1] = (byte) (s[i] >> 8);
		}
		AudioFormat format = new AudioFormat( 22050, 16, 1, true, false );
		AudioSystem.write( new AudioInputStream( new ByteArrayInputStream( b ), format, s.length ),
				AudioFileFormat.Type.WAVE, wav );
		RecordingBuffer buffer = new RecordingBuffer( 1, true, false );
		RecordingPlayer p = new RecordingPlayer();
		p.setSampleBuffer( buffer );
		p.record();
		assertEquals( Player.STATE_RECORDING, p.getTransportState() );
		assertTrue( p.canStop() );
		assertEquals( 0, new ProcessBuilder( "paplay", wav.getPath() ).start().waitFor() );
		Thread.sleep( 300 );
		p.stopAudio();
		assertTrue( p.isStopped() );
		short[] recorded = new short[buffer.getLength()];
		buffer.readInto( 0, recorded, 0, recorded.length );
		double[] tone = EngineSound.tone( recorded, buffer.getFrameRate(), 2000 );
		assertEquals( 660, tone[1], 20 );
		assertTrue( "tone lasted " + tone[0] + " s", tone[0] > 0.8 && tone[0] < 1.1 );
	}
}
