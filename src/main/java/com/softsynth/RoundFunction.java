package com.softsynth;

/** One of the auxiliary functions used by the MD5 rounds. */
abstract class RoundFunction
{
	RoundFunction( Md5Digest owner )
	{
		this.owner = owner;
	}

	abstract int apply( int b, int c, int d );

	private final Md5Digest owner;
}
