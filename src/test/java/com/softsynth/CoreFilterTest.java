/*
 * Feeds synthetic signals through the float filters and reads the result, converted back to
 * floats, from a collector at the end of the chain. The checks cover lengths, levels, offsets and
 * interpolated values within numeric tolerances. run() connects one filter to a new collector,
 * processes the whole input, then calls finish(), which must flush the collector exactly once.
 */
package com.softsynth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoreFilterTest
{
	/** End of a chain: the shorts it is given, and how often it was flushed. */
	static class ShortCollector extends AbstractFloatSink
	{
		/**
		 * Room for 262144 shorts; the tests here write at most 44100.
		 */
		short[] data = new short[1 << 18];
		int count, flushes;

		public void writeShorts( short[] s, int start, int n )
		{
			System.arraycopy( s, start, data, count, n );
			count += n;
		}

		public void flush()
		{
			flushes++;
		}

		float[] floats()
		{
			// Dividing by 32768 maps each short back to the range -1 up to just under 1.
			float[] f = new float[count];
			for( int i = 0; i < count; i++ )
				f[i] = data[i] / 32768f;
			return f;
		}
	}

	static float[] tone( int n, float amplitude, float offset )
	{
		float[] f = new float[n];
		// The sine repeats every 100 samples, so a 44100-sample tone holds 441 full cycles.
		for( int i = 0; i < n; i++ )
			f[i] = offset + amplitude * (float) Math.sin( 2 * Math.PI * i / 100 );
		return f;
	}

	static float[] run( BufferedFloatSink filter, float[] in )
	{
		ShortCollector out = new ShortCollector();
		filter.setSink( out );
		filter.process( in, 0, in.length );
		filter.finish();
		assertEquals( 1, out.flushes );
		return out.floats();
	}

	static float peak( float[] f, int from )
	{
		float p = 0;
		for( int i = from; i < f.length; i++ )
			p = Math.max( p, Math.abs( f[i] ) );
		return p;
	}

	static float mean( float[] f, int from )
	{
		double s = 0;
		for( int i = from; i < f.length; i++ )
			s += f[i];
		// The average over the samples from index from to the end.
		return (float) (s / (f.length - from));
	}

	@Test
	public void compressorLowersALoudToneAndRaisesAQuietOne()
	{
		float[] loud = run( new Compressor( 44100 ), tone( 44100, 2.0f, 0 ) );
		float[] quiet = run( new Compressor( 44100 ), tone( 44100, 0.1f, 0 ) );
		assertEquals( 44100, loud.length );
		// Peaks are measured from the second half only, where the compressor's gain has settled.
		float loudPeak = peak( loud, 22050 ), quietPeak = peak( quiet, 22050 );
		assertTrue( "loud " + loudPeak, loudPeak > 0.9f && loudPeak < 1.1f );
		assertTrue( "quiet " + quietPeak, quietPeak > 0.3f && quietPeak < 0.5f );
		// The gain rises to its plateau without a step where the rise ends (at the ratio, 0.05).
		float below = run( new Compressor( 44100 ), tone( 44100, 0, 0.0499f ) )[44099];
		float above = run( new Compressor( 44100 ), tone( 44100, 0, 0.0501f ) )[44099];
		// With amplitude 0 the input is a constant, so sample 44099, the last, is the settled
		// output for that level; the two outputs may differ by less than 0.002.
		assertEquals( above, below, 0.002f );
	}

	@Test
	public void dcBlockersRemoveAnOffset()
	{
		float[] in = tone( 44100, 0.2f, 0.3f );
		for( BufferedFloatSink f : new BufferedFloatSink[] { new DcBlocker(), new DcBlockFilter() } )
		{
			float[] out = run( f, in );
			assertEquals( in.length, out.length );
			// From sample 30000 on, the 0.3 offset must be gone (mean within 0.005 of 0), while
			// the 0.2 sine passes at full size.
			assertEquals( 0.0f, mean( out, 30000 ), 0.005f );
			assertEquals( 0.2f, peak( out, 30000 ), 0.01f );
		}
	}

	@Test
	public void cubicResamplerChangesTheLengthByItsSpeed()
	{
		float[] in = tone( 10000, 0.5f, 0 );
		// Speed 0.5 turns the 10000 samples into about 20000, and speed 2.0 into about 5000, each
		// within 2.
		assertEquals( 20000, run( new CubicResampler( 0.5f ), in ).length, 2 );
		assertEquals( 5000, run( new CubicResampler( 2.0f ), in ).length, 2 );
		CubicResampler r = new CubicResampler( 0.5f );
		// A speed change after construction takes effect: at 1.0 each output matches its input
		// within one 16-bit step.
		r.setSpeed( 1.0f );
		float[] same = run( r, in );
		for( int i = 0; i < in.length; i++ )
			assertEquals( in[i], same[i], 1.0f / 32768 );
	}

	/** Speed 0.5 interpolates a cubic exactly: output 2i is input i-3, output 2i+1 lies halfway. */
	@Test
	public void cubicResamplerInterpolatesBetweenInputSamples()
	{
		float[] in = new float[1000];
		for( int i = 0; i < in.length; i++ )
			in[i] = cube( i );
		float[] out = run( new CubicResampler( 0.5f ), in );
		// The first and last ten inputs are left out; the tolerance 1/16384 is two 16-bit steps.
		for( int i = 10; i < 990; i++ )
		{
			assertEquals( cube( i - 3 ), out[2 * i], 1.0f / 16384 );
			assertEquals( cube( i - 2.5f ), out[2 * i + 1], 1.0f / 16384 );
		}
	}

	static float cube( float i )
	{
		// x runs from -1 to 1 across the 1000 inputs, so 0.9·x³ stays within ±0.9 and never
		// reaches the 16-bit clamp.
		float x = (i - 500) / 500;
		return 0.9f * x * x * x;
	}

	@Test
	public void noiseGateDropsQuietStretches()
	{
		float[] in = new float[2000];
		for( int i = 0; i < in.length; i++ )
			in[i] = (i < 500 || i >= 1500) ? 0.5f : 0.001f;
		// holdTime 100: the gate stays open for 200 samples after the last loud one
		float[] out = run( new NoiseGate( 100, true ), in );
		// Both loud runs of 500 pass whole; of the 1000 quiet samples between them only 199
		// remain.
		assertEquals( 500 + 199 + 500, out.length );
		// The output ends on the final loud sample.
		assertEquals( 0.5f, out[out.length - 1], 0.001f );
	}

	/** Without infiniteTimeout the gate gives up after 60 x holdTime samples of silence. */
	@Test
	public void noiseGateStopsGatingAfterItsTimeout()
	{
		float[] in = new float[10000];
		for( int i = 0; i < in.length; i++ )
			in[i] = i < 500 ? 0.5f : 0.001f;
		float[] out = run( new NoiseGate( 100, false ), in );
		// 500 loud + 199 held + everything after 6002 dropped samples
		assertEquals( in.length - 6002, out.length );
		// Once the gate gives up, the quiet samples after the timeout pass, so the output ends on
		// 0.001.
		assertEquals( 0.001f, out[out.length - 1], 0.0001f );
	}

	/** SampleConverter and PcmShortFilter turn shorts into floats; a chain of
	 *  filters ends in an AbstractFloatSink that clamps to 16 bits, and finish()
	 *  passes through every filter to it.
	 */
	@Test
	public void chainDeliversClampedShorts()
	{
		short[] in = { 0, 16384, -16384, 32767, -32768, 100 };
		// Gain2 doubles each value before the 16-bit clamp: 16384 gives 32768 and clamps to 32767,
		// 32767 clamps too, -16384 gives exactly -32768, -32768 clamps there, and 100 becomes 200.
		short[] expect = { 0, 32767, -32768, 32767, -32768, 200 };
		BufferedFloatSink[] heads = { new SampleConverter(), new PcmShortFilter() };
		for( BufferedFloatSink head : heads )
		{
			ShortCollector out = new ShortCollector();
			CubicResampler pass = new CubicResampler( 1.0f );
			head.setSink( new Gain2() );
			((Gain2) head.getSink()).setSink( pass );
			pass.setSink( out );
			if( head instanceof SampleConverter )
				((SampleConverter) head).writeShorts( in, 0, in.length );
			else
				((PcmShortFilter) head).process( in, 0, in.length );
			// Nothing has reached the collector yet; the values arrive only when finish() passes
			// down the chain.
			assertEquals( 0, out.count );
			head.finish();
			assertEquals( 1, out.flushes );
			assertArrayEquals( expect, java.util.Arrays.copyOf( out.data, out.count ) );
		}
	}

	/**
	 * Doubles each sample and hands it, one value at a time, to AudioFilter's single-value
	 * process.
	 */
	static class Gain2 extends AudioFilter
	{
		public void process( float[] b, int o, int n )
		{
			for( int i = 0; i < n; i++ )
				process( 2 * b[o + i] );
		}
	}
}
