package com.softsynth.javasonics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Test helper: makes tones, ramps and WAV files, captures what the sound stand-in plays and
 * measures a tone in it, and runs a main class in a new VM.
 */
public class EngineSound
{
	public interface Body { void run() throws Exception; }

	/** Interleaved frames of a sine of the given peak at rate; channel c has (c + 1) * hz. */
	public static short[] sine( int frames, int channels, double hz, double rate, double amplitude )
	{
		short[] s = new short[frames * channels];
		for( int i = 0; i < s.length; i++ )
			s[i] = (short) (amplitude * Math.sin( 2 * Math.PI * hz * (i % channels + 1) * (i / channels) / rate ));
		return s;
	}

	/** Fills a short[] or byte[] with from, from + 1, ... (wrapping round its type). */
	public static <T> T ramp( T array, int from )
	{
		for( int i = 0; i < Array.getLength( array ); i++ )
			if( array instanceof byte[] ) ((byte[]) array)[i] = (byte) (from + i);
			else ((short[]) array)[i] = (short) (from + i);
		return array;
	}

	/** The arrays, all of one type, one after another. */
	@SafeVarargs
	public static <T> T concat( T... parts )
	{
		int n = 0;
		for( T p : parts ) n += Array.getLength( p );
		Object r = Array.newInstance( parts[0].getClass().getComponentType(), n );
		n = 0;
		for( T p : parts )
		{
			System.arraycopy( p, 0, r, n, Array.getLength( p ) );
			n += Array.getLength( p );
		}
		return (T) r;
	}

	/** Mono 16-bit samples as a WAV file, written by Java Sound. */
	public static void writeWav( short[] s, float rate, File f ) throws Exception
	{
		byte[] b = new byte[2 * s.length];
		for( int i = 0; i < s.length; i++ )
		{
			b[2 * i] = (byte) s[i];
			b[2 * i + 1] = (byte) (s[i] >> 8);
		}
		AudioFormat format = new AudioFormat( rate, 16, 1, true, false );
		AudioSystem.write( new AudioInputStream( new ByteArrayInputStream( b ), format, s.length ),
				AudioFileFormat.Type.WAVE, f );
	}

	/** 44100 Hz mono samples of the stand-in's monitor while body runs. */
	public static short[] capture( Body body ) throws Exception
	{
		Process parec = new ProcessBuilder( "parec", "-d", "standin.monitor", "--raw", "--format=s16le",
				"--rate=44100", "--channels=1", "--latency-msec=20" ).start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Thread reader = new Thread( () -> {
			try
			{
				InputStream in = parec.getInputStream();
				byte[] b = new byte[4096];
				for( int n; (n = in.read( b )) > 0; )
					synchronized( bytes ) { bytes.write( b, 0, n ); }
			}
			catch( Exception e ) {}
		} );
		reader.start();
		// parec takes a moment to start streaming.
		for( int i = 0; i < 300 && bytes.size() == 0; i++ ) Thread.sleep( 10 );
		try
		{
			body.run();
			Thread.sleep( 500 );
		}
		finally
		{
			parec.destroy();
			reader.join( 2000 );
		}
		byte[] b;
		synchronized( bytes ) { b = bytes.toByteArray(); }
		short[] s = new short[b.length / 2];
		for( int i = 0; i < s.length; i++ )
			s[i] = (short) ((b[2 * i] & 0xFF) | (b[2 * i + 1] << 8));
		return s;
	}

	/**
	 * What a main class prints, run in a new VM with input on its standard input; pulseServer,
	 * unless null, is where it looks for the sound server.
	 */
	public static String runMain( String pulseServer, String input, String mainClass ) throws Exception
	{
		File out = File.createTempFile( "main", ".txt" );
		ProcessBuilder pb = new ProcessBuilder( System.getProperty( "java.home" ) + File.separator + "bin"
				+ File.separator + "java", "-cp", System.getProperty( "java.class.path" ), mainClass );
		if( pulseServer != null ) pb.environment().put( "PULSE_SERVER", pulseServer );
		Process p = pb.redirectErrorStream( true ).redirectOutput( out ).start();
		p.getOutputStream().write( input.getBytes() );
		p.getOutputStream().close();
		boolean ended = p.waitFor( 60, TimeUnit.SECONDS );
		p.destroyForcibly();
		String text = new String( Files.readAllBytes( out.toPath() ) );
		out.delete();
		return ended ? text : text + "\n(still running)";
	}

	/** {seconds, Hz} of the stretch from the first to the last sample louder than threshold. */
	public static double[] tone( short[] s, double rate, int threshold )
	{
		int first = -1, last = -1, crossings = 0;
		for( int i = 0; i < s.length; i++ )
			if( Math.abs( s[i] ) > threshold )
			{
				if( first < 0 ) first = i;
				last = i;
			}
		for( int i = first + 1; i <= last; i++ )
			if( s[i - 1] < 0 && s[i] >= 0 ) crossings++;
		double seconds = (last - first) / rate;
		return new double[] { seconds, (first < 0) ? 0 : crossings / seconds };
	}
}
