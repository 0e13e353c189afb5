/*
 * Checks the WAV writer and the file readers against the sox command-line tool, which runs as a
 * child process whose standard output is collected and whose exit code must be 0. Files written by
 * WavWriter are checked in sox for rate, channel count, encoding and length, and in their header
 * bytes for block align. They are then decoded by sox and by AudioReader and AudioFileReader.
 * Files that sox writes in several containers and encodings are loaded by the readers and compared
 * with sox's own 16-bit decoding. Further tests cover writing IMA ADPCM in pieces, block codecs
 * over short reads, the sign of 8-bit readers, and IOException for names a reader does not take.
 */
package com.softsynth.javasonics;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** WAV files written by WavWriter and read by sox; WAV, AU and AIFF files written by sox and read by the readers. */
public class CodecWavTest
{
	/**
	 * The rule gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static byte[] sox( String... args ) throws Exception
	{
		String[] cmd = new String[args.length + 1];
		cmd[0] = "sox";
		System.arraycopy( args, 0, cmd, 1, args.length );
		// sox's error output goes to the test's own stderr, so it is not mixed into the collected
		// bytes.
		Process p = new ProcessBuilder( cmd ).redirectError( ProcessBuilder.Redirect.INHERIT ).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] b = new byte[8192];
		// All of standard output is read before waitFor, so a large output cannot stall sox on a
		// full pipe.
		for( int n; (n = in.read( b )) > 0; ) out.write( b, 0, n );
		assertEquals( "exit of sox", 0, p.waitFor() );
		return out.toByteArray();
	}

	static String info( File f, String what ) throws Exception
	{
		// --i with a flag such as -r, -c, -e or -s makes sox print one header field as text.
		return new String( sox( "--i", what, f.getPath() ) ).trim();
	}

	/** The samples as sox decodes them to 16 bits (without dither). */
	static short[] soxSamples( File f ) throws Exception
	{
		// Decodes to raw signed 16-bit little-endian samples on standard output, and -D turns
		// dither off so the values repeat from run to run.
		byte[] b = sox( "-D", f.getPath(), "-t", "raw", "-e", "signed", "-b", "16", "-L", "-" );
		short[] s = new short[b.length / 2];
		// The low byte is masked and the high byte kept signed, so for example the bytes 0x00,
		// 0x80 give -32768.
		for( int i = 0; i < s.length; i++ ) s[i] = (short) ((b[2 * i] & 0xFF) | (b[2 * i + 1] << 8));
		return s;
	}

	static void assertClose( String what, short[] expected, short[] got, int from, int tolerance )
	{
		// Compares only the overlap of the two arrays, and skips samples before from.
		for( int i = from; i < Math.min( expected.length, got.length ); i++ )
			if( Math.abs( expected[i] - got[i] ) > tolerance )
				fail( what + " sample " + i + ": " + expected[i] + " read as " + got[i] );
	}

	static InputStream in( File f ) throws IOException
	{
		// Each reader gets its own in-memory stream, because load and readFloats each read one to
		// its end.
		return new ByteArrayInputStream( Files.readAllBytes( f.toPath() ) );
	}

	/** Read f with AudioReader (WAV, AU) and AudioFileReader (WAV, AIFF): format, shorts, floats. */
	static void assertReads( File f, short[] sox, int channels, int rate, int frames ) throws Exception
	{
		String name = f.getName();
		// AudioReader is given only WAV and AU files and AudioFileReader only WAV and AIFF;
		// unknownNamesGiveIOException checks that each rejects the other's name.
		if( !name.endsWith( ".aiff" ) )
		{
			AudioReader r = AudioReader.create( name );
			r.load( in( f ) );
			assertFormat( name + " AudioReader", r, r.samples, sox, channels, rate, frames );
			// The float read of the file is compared with the short load of the same file.
			assertFloats( name, r.samples, AudioReader.create( name ).readFloats( in( f ) ) );
		}
		if( !name.endsWith( ".au" ) )
		{
			AudioFileReader r = AudioFileReader.create( f.getPath() );
			r.load( in( f ) );
			assertFormat( name + " AudioFileReader", r, r.samples, sox, channels, rate, frames );
			assertFloats( name, r.samples, AudioFileReader.create( f.getPath() ).readFloats( in( f ) ) );
		}
	}

	static void assertFormat( String what, AudioFormat r, short[] got, short[] sox, int channels, int rate, int frames )
	{
		// r's format fields come from the header the reader parsed.
		assertEquals( what, channels, r.channels );
		assertEquals( what, rate, r.sampleRate );
		assertEquals( what, frames, r.frameCount );
		assertEquals( what, frames * channels, got.length );
		// sox rounds 24-bit samples to 16 bits, the readers truncate.
		assertClose( what, sox, got, 0, 1 );
	}

	/** Floats have the range of shorts (AudioReader.SCALE), whatever the sample size. */
	static void assertFloats( String what, short[] shorts, float[] floats )
	{
		assertEquals( what, shorts.length, floats.length );
		for( int i = 0; i < floats.length; i++ )
			assertEquals( what + " float " + i, shorts[i], floats[i], 1.0 );
	}

	@Test
	public void wavWriterFilesHaveTheirFormatAndSamplesInSoxAndInTheReaders() throws Exception
	{
		// Indexed by the format constant, which the loop runs from PCM16 to MULAW.
		String[] encodings = { "Signed Integer PCM", "Unsigned Integer PCM", "IMA ADPCM", "u-law" };
		// The allowed error between the input and sox's decoding for each format: exact for
		// 16-bit, wider for 8-bit, ADPCM and mu-law.
		int[] tolerance = { 0, 1024, 1500, 350 };
		// The block align per channel for each format; for ADPCM it is the 512-byte block.
		int[] blockBytes = { 2, 1, 512, 1 };
		for( int format = WavWriter.PCM16; format <= WavWriter.MULAW; format++ )
		{
			for( int channels = 1; channels <= 2; channels++ )
			{
				short[] samples = EngineSound.sine( 3000, channels, 300, 8000, 10000 );
				File f = new File( tmp.getRoot(), format + "_" + channels + ".wav" );
				OutputStream os = new FileOutputStream( f );
				new WavWriter( os, format ).write( samples, channels, 8000 );
				os.close();
				String what = f.getName();
				assertEquals( what, "8000", info( f, "-r" ) );
				assertEquals( what, "" + channels, info( f, "-c" ) );
				assertEquals( what, encodings[format], info( f, "-e" ) );
				byte[] header = Files.readAllBytes( f.toPath() );
				// Bytes 32 and 33 are the little-endian block align field in a canonical WAV
				// header.
				assertEquals( what + " block align", blockBytes[format] * channels, (header[32] & 0xFF) | (header[33] & 0xFF) << 8 );
				// IMA ADPCM comes in whole blocks of 1017 frames.
				int frames = (format == WavWriter.IMA_ADPCM) ? 3051 : 3000;
				assertEquals( what, "" + frames, info( f, "-s" ) );
				short[] sox = soxSamples( f );
				assertEquals( what, frames * channels, sox.length );
				// ADPCM's step size needs a few samples to grow to the tone.
				assertClose( what, samples, sox, 20 * channels, tolerance[format] );
				// The readers must report 3000 frames even for ADPCM, where sox reports the 3051
				// of three whole blocks.
				assertReads( f, sox, channels, 8000, 3000 );
			}
		}
	}

	@Test
	public void readersLoadWhatSoxWrites() throws Exception
	{
		String[] kinds = { "wav -e unsigned -b 8", "wav -e signed -b 16", "wav -e signed -b 24", "wav -e mu-law",
			"wav -e ima-adpcm", "au -e mu-law", "au -e signed -b 8", "au -e signed -b 16", "au -e signed -b 24",
			"aiff -e signed -b 8", "aiff -e signed -b 16" };
		for( int k = 0; k < kinds.length; k++ )
		{
			// The first word names the container and file extension; the rest are sox output
			// options.
			String[] opt = kinds[k].split( " " );
			File f = new File( tmp.getRoot(), k + "." + opt[0] );
			// The extension word is replaced by input options: a null input at 11025 Hz with two
			// channels.
			opt[0] = "-n -r 11025 -c 2";
			// Two sines fill the two channels for 0.3 s; 0.3 × 11025 is 3307.5, and the readers
			// are expected to give 3307 frames.
			String cmd = String.join( " ", opt ) + " " + f.getPath() + " synth 0.3 sine 300 sine 500";
			// The command is split again on spaces, so the temp path must not contain any.
			sox( cmd.split( " " ) );
			assertReads( f, soxSamples( f ), 2, 11025, 3307 );
		}
	}

	@Test
	public void writingInPiecesGivesTheSameFile() throws Exception
	{
		short[] samples = EngineSound.sine( 5000, 2, 300, 8000, 10000 );
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		new WavWriter( whole, WavWriter.IMA_ADPCM ).write( samples, 2, 8000 );
		ByteArrayOutputStream pieces = new ByteArrayOutputStream();
		WavWriter writer = new WavWriter( pieces, WavWriter.IMA_ADPCM );
		// writeHeader gets the total count of interleaved samples, 10000, as a single write call
		// would produce.
		writer.writeHeader( samples.length, 2, 8000 );
		// The first piece fills exactly one block.
		writer.writeSamples( samples, 0, 2034 );
		// The rest, 7966 samples, ends part-way through a block; the first piece of 2034 is 1017
		// frames of two channels.
		writer.writeSamples( samples, 2034, samples.length - 2034 );
		writer.finish();
		assertArrayEquals( whole.toByteArray(), pieces.toByteArray() );
		// A header and no samples: no block of silence after the header.
		ByteArrayOutputStream empty = new ByteArrayOutputStream();
		writer = new WavWriter( empty, WavWriter.IMA_ADPCM );
		writer.writeHeader( 0, 1, 8000 );
		writer.finish();
		// 60 bytes is the header alone, which is the offset the next test skips to reach the data.
		assertEquals( 60, empty.size() );
	}

	/** Both block codecs decode whole blocks from a stream that hands out 100 bytes a read. */
	@Test
	public void blockCodecsReadAcrossShortReads() throws Exception
	{
		short[] samples = EngineSound.sine( 3000, 1, 300, 8000, 10000 );
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		new WavWriter( os, WavWriter.IMA_ADPCM ).write( samples, 1, 8000 );
		byte[] data = os.toByteArray();
		// Both decoders take 512-byte blocks of one channel, which matches the writer's output.
		SampleReader[] codecs = { new CompressedSampleStream( 512, 1 ), new BlockSampleCodec( 512, 1 ) };
		for( SampleReader codec : codecs )
		{
			short[] got = new short[3000];
			// Starts after the 60-byte header, so the codec sees ADPCM blocks from the first byte.
			InputStream trickle = new ByteArrayInputStream( data, 60, data.length - 60 )
			{
				public synchronized int read( byte[] b, int off, int len )
				{
					// Each read returns at most 100 bytes, fewer than one 512-byte block, so a
					// codec must read repeatedly to fill a block.
					return super.read( b, off, Math.min( len, 100 ) );
				}
			};
			// All 3000 samples asked for must come back despite the short reads.
			assertEquals( 3000, codec.read( trickle, got, 0, 3000 ) );
			assertClose( codec.getClass().getName(), samples, got, 20, 1500 );
		}
	}

	/** Unsigned bytes are silent at 0x80, signed bytes at 0. */
	@Test
	public void byteReadersTakeTheSignTheirNamesSay() throws Exception
	{
		short[] got = new short[3];
		// Unsigned 0x80 gives 0, 0xFF gives 127 × 256 = 32512, and 0 gives -128 × 256 = -32768.
		new UnsignedByteSampleReader().read( new ByteArrayInputStream( new byte[] { (byte) 0x80, (byte) 0xFF, 0 } ), got, 0, 3 );
		assertArrayEquals( new short[] { 0, 32512, -32768 }, got );
		// Signed 0, 0x7F and 0x80 must give the same three values.
		new SignedByteSampleReader().read( new ByteArrayInputStream( new byte[] { 0, 0x7F, (byte) 0x80 } ), got, 0, 3 );
		assertArrayEquals( new short[] { 0, 32512, -32768 }, got );
	}

	@Test
	public void unknownNamesGiveIOException() throws Exception
	{
		String[] names = { "a.aiff", "a.mp3", "a.au", "wave" };
		for( int i = 0; i < names.length; i++ )
		{
			try
			{
				// The first two names go to AudioReader and the last two to AudioFileReader.
				if( i < 2 ) AudioReader.create( names[i] );
				else AudioFileReader.create( names[i] );
				fail( names[i] );
			} catch( IOException e )
			{
			}
		}
	}
}
