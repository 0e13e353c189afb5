package com.softsynth;

/** MD5 round 2: selects bits of b or c depending on d (RFC 1321). */
class RoundFunctionG extends RoundFunction
{
	RoundFunctionG( Md5Digest owner )
	{
		super( owner );
	}

	int apply( int b, int c, int d )
	{
		return (b & d) | (c & ~d);
	}
}
