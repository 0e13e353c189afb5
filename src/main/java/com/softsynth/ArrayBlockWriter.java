package com.softsynth;

/** Block writer that prints each block on a line. */
public class ArrayBlockWriter extends BlockWriter
{
	public ArrayBlockWriter( int size )
	{
		super( size );
	}

	public void writeBlock( short data[], int count )
	{
		TestBlockBuffer.printBlock( data, count );
	}
}
