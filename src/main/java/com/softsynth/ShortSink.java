/*
 * A sink for shorts that takes appended writes, reads back from a position, reports its size and
 * can be started and stopped.
 */
package com.softsynth;

public interface ShortSink
{
	public void write( short data[], int offset, int numShorts );
	
	public void readAt( int position, short data[], int offset, int numShorts );
	
	public int size();
	
	public void start();

	public void stop();
}
