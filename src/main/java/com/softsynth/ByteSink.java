/*
 * A byte sink that takes appended writes, reads back from a position, reports its size and can be
 * started and stopped.
 */
package com.softsynth;

public interface ByteSink
{
 	
	public void write( byte data[], int offset, int numBytes );
	
	public void readAt( int position, byte data[], int offset, int numBytes );

	public int size();

	public void start();
 
	public void stop();
}
