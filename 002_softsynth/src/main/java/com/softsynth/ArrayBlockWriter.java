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
		StringBuffer line = new StringBuffer();
		for( int i=0; i<count; i++ )
		{
			line.append( (i == 0) ? "" : " " ).append( data[i] );
		}
		System.out.println( line );
	}
}
