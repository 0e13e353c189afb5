package com.softsynth.javasonics;

/** Convert between PCM and u-law  (CCIT G.711) */

public class MuLawCodec
{
	protected static final int [] exponentTable = new int[256];

	static {
		for(int i=0; i<exponentTable.length; i++)
		{
			int value = i/2;
			int exp = 0;
			while( value >= 1 )
			{
				exp += 1;
				value /= 2;
			}
			exponentTable[i] = exp;
		}
	}

	// Convert 16 bit PCM to 8 bit u-Law
	public static final byte encode( int pcm16 )
	{
		int mask = 0;
		if( pcm16 < 0 )
		{
			mask = 0x80;
			pcm16 = -pcm16;
		}
		final int clipLevel = 32635; // 32767 - 0x84
		if( pcm16 > clipLevel )
			pcm16 = clipLevel;
			
		/* Divide pcm16 by 2 until only the 5 MSBs left. With every
		 * division, increase the exponent. Add 0x84 to avoid a
		 * result of 0. */
		int value = pcm16 + 0x84;
		int exponent = exponentTable[0xFF & (value>>7) ];
		int mantissa = 0x0F & (value >> (exponent+3)) ;
				
		// exponent 0 to 7, mantissa 0x0 to 0xF

		// Return as byte.
		byte code = (byte) (~(mask | (exponent<<4) | mantissa ));
		// Avoid returning a zero code.
		if( code == 0 )
			code = 0x02;
		return code;
	}

	public static int decode( int code )
	{
		code = (~code) & 0xFF;
		
		int exponent = (0x70 & code) >> 4;
		int mantissa = 0x0F & code;
		int decoded = mantissa << 3;
		decoded += 0x84;
		decoded <<= exponent;
		
		if( 0 != (code & 0x80) )
		{
			return 0x84 - decoded;
		} else {
			return decoded - 0x84;
		}
	}
	
}
