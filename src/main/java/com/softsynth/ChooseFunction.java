package com.softsynth;

/** MD5 round 1 function: selects bits of c or d depending on b. */
class ChooseFunction extends RoundFunction
{
	ChooseFunction( Md5Digest owner )
	{
		super( owner );
		this.owner = owner;
	}

	int apply( int b, int c, int d )
	{
		return (d ^ (b & (c ^ d)));
	}

	private final Md5Digest owner;
}
