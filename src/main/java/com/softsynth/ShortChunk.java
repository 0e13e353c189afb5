package com.softsynth;

/** Block of memory inside buffer. */
class ShortChunk
{
	/** All space for samples is allocated when block is created. */
	short[] samples;
	/** Length used. */
	int length;
	private final ShortBuffer owner;
	
/** Creates a block with the default size. */
ShortChunk( ShortBuffer owner )
{
	this( owner, 16384 );
}
ShortChunk( ShortBuffer owner, int size )
{
	this.owner = owner;
	samples = new short[ size ];
	length = 0;
}
int remaining()
{
	return samples.length - length;
}
void append( short[] b, int start, int readLength )
{
	int active = start;
	int wp;
	for( wp=0; wp<readLength; wp++ ) {
		samples[ length++ ] = b[ wp + active ];
		if( AbortFlags.aborted ) break;
	}
}
void copyTo( int rp, short[] b, int start, int writeLength )
{
	int active = start;
	int wp;
	for( wp=0; wp<writeLength; wp++ ) {
		b[ wp + active ] = samples[ wp + rp ];
		if( AbortFlags.aborted ) break;
	}
}
}
