package com.softsynth;

/** MD5 round 4 function I (RFC 1321). */
class RoundFunctionI extends RoundFunction
{
	RoundFunctionI( Md5Digest owner )
	{
		super( owner );
	}

	int apply( int b, int c, int d )
	{
		return c ^ (b | ~d);
	}
}
