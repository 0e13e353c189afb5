/*
 * Checks Md5Digest against pairs of text and hex digest in three ways: through main's printed
 * output, through the one-shot md5Hex, and through update calls in pieces followed by digestHex.
 * main writes to System.out, so the first test swaps in a capturing stream and restores the old
 * one in finally, which keeps later tests printing normally.
 */
package com.softsynth;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class CoreMd5Test
{
	/**
	 * Each pair is the input text, then its expected lowercase hex digest; the inputs run from 0
	 * to 80 bytes.
	 */
	static final String[][] RFC1321 = {
		{ "", "d41d8cd98f00b204e9800998ecf8427e" },
		{ "abc", "900150983cd24fb0d6963f7d28e17f72" },
		{ "message digest", "f96b697d7cb7938d525a2f31aaf161d0" },
		{ "abcdefghijklmnopqrstuvwxyz", "c3fcd3d76192e4007dfb496cca67e13b" },
		{ "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789",
			"d174ab98d277d9f5a5611c2c9f419d9f" },
		{ "12345678901234567890123456789012345678901234567890123456789012345678901234567890",
			"57edf4a22be3c955ac49da2e2107b67a" } };

	@Test
	public void mainPrintsTheDigestOfItsKeyText()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut( new PrintStream( out, true ) );
		try
		{
			Md5Digest.main( new String[0] );
		} finally
		{
			System.setOut( old );
		}
		// The key text is a hidden (blank) string, so this is the digest of "".
		assertEquals( "d41d8cd98f00b204e9800998ecf8427e", out.toString().trim() );
	}

	@Test
	public void md5HexGivesTheRfcDigests()
	{
		for( String[] v : RFC1321 )
			assertEquals( v[0], v[1], Md5Digest.md5Hex( v[0] ) );
	}

	/** Pieces that straddle the 64-byte blocks, and lengths whose padding needs a second block. */
	@Test
	public void updateInPiecesGivesTheSameDigest()
	{
		for( String[] v : RFC1321 )
		{
			// All inputs are ASCII, so getBytes gives the same bytes under any ASCII-compatible
			// platform charset.
			byte[] data = v[0].getBytes();
			// Pieces of 1 and 7 cross block edges many times; 63 stops one byte short of a block,
			// and 65 one byte past it.
			for( int piece : new int[] { 1, 7, 63, 65 } )
			{
				Md5Digest md5 = new Md5Digest();
				for( int i = 0; i < data.length; i += piece )
					md5.update( data, i, Math.min( piece, data.length - i ) );
				assertEquals( v[0] + " in pieces of " + piece, v[1], md5.digestHex() );
			}
		}
	}
}
