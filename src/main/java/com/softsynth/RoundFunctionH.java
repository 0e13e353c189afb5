package com.softsynth;

/** MD5 round 3: parity of b, c and d (RFC 1321). */
class RoundFunctionH extends RoundFunction
{
	RoundFunctionH( Md5Digest owner )
	{
		super( owner );
	}

	int apply( int b, int c, int d )
	{
		return b ^ c ^ d;
	}
}
