package com.softsynth;

import com.softsynth.javasonics.Config;

/** Byte buffer that appends, inserts and cuts ranges by stacking sinks on top of each other. */
public class ByteWriteBuffer implements com.softsynth.ByteWriter
{
	private ByteSink sink;
	private int editCount=0;
public ByteWriteBuffer() {
	super();
}
ByteSink newBuffer()
{
	return new ByteArrayStore();
}
/**
* Write to the end of the buffer.
*/
public synchronized void write(byte[] b, int start, int count)
{
	if( sink == null ) sink = newBuffer();
	sink.write( b, start, count );
}
public synchronized void readAt( int location,
								  byte[] b,
								  int start,
								  int count )
{
	sink.readAt(location, b, start, count);
}
public synchronized int size()
{
	if( sink == null ) return 0;
	return sink.size();
}
/** Releases the current sink. */
public synchronized void start()
{
	if( sink != null ) {
		sink.start();	
		sink = null;
	}
}
public synchronized void cutRange(int start, int len )
{
	boolean wasAborted = AbortFlags.aborted;
	Config.log(1,
		strings[1]+start + strings[0] + len + "");
	ByteRangeStore brs = new ByteRangeStore( sink, start, len );
	editCount++;
	sink = brs;
	if( Config.verbose ) AbortFlags.aborted = !wasAborted;
}
/** Flush out edit stack */
public synchronized void compact()
{
	if( editCount > 0 ) {
		ByteSink newSink = newBuffer();
		byte[] b = new byte[ 1024 ];
		int count, total = sink.size();
		int offset=0;
		
		// Scrunch old to new
		while( total > 0 ) {
			count = total < b.length ? total : b.length;
			sink.readAt( offset, b, 0, count );
			newSink.write( b, 0, count );
			total -= count;
			offset += count;
			if( AbortFlags.aborted ) break;
		}
		editCount = 0;
		sink.start();
		sink = newSink;
	}
}
/** Appends if location matches end of buffer, or creates a ConcatSource. */
public synchronized void insert( int location,
								  byte[] b,
								  int start,
								  int count )
{
	if( sink == null ) {
		sink = newBuffer();
	}
	// Normal case, if inserting at end, append.
	if( location == size() ) {
		sink.write( b, start, count );
		if( !AbortFlags.aborted ) return;
	}
	/*
		If we're writing on a concat source
		that we made, back up one step and write a piece of it.
		If not, setup a new buffer so make a concat source.
	*/
	ConcatSource cs = null;
	if( sink instanceof ConcatSource ) {
		cs = (ConcatSource) sink;
		if( location != cs.combinedLength() ) {
			cs = null;
		}
	}
	/*
		Do we have to make a temporary buffer?
	*/
	if( cs == null ) {
		Config.log(1,
			strings[2]+location + strings[0] + count + "");
		cs = new ConcatSource( sink, newBuffer(), location );
		editCount++;
		sink = cs;
	}
	cs.writeSecond( b, start, count );
}
private static String[] strings;
static
{
	String[] s = new String[ 3 ];
	s[ 0 ] = "".trim( );
	s[ 1 ] = "".trim( );
	s[ 2 ] = "".trim( );
	strings = s;
}
}
