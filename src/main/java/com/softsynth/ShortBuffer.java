/*
 * A growable store of samples kept in a list of blocks. write fills the last block and adds blocks
 * of blockSize as needed. readAt walks the blocks by running position. count tracks the total, and
 * start clears both.
 */
package com.softsynth;

import java.util.Enumeration;
import java.util.Vector;

/**
	This class grows when written and is cleared by start().
	Samples are held in a list of fixed size blocks.
*/
public class ShortBuffer implements com.softsynth.ShortSink
{
	/** For accepting and holding samples. */
	int blockSize = 16384;
	Vector blocks;
	int count = 0;
public ShortBuffer()
{
	super();
	blocks = new Vector();
}
/**
 * Subclasses adjust the total through this method when they insert or remove samples.
 */
protected void addCount(int xfer)
{
	count += xfer;
}
private int lastBlockCapacity()
{
	if( blocks.size() == 0 ) return 0;
	ShortChunk lastBlock = (ShortChunk)blocks.lastElement();
	return lastBlock.remaining();
}
public synchronized void write(short[] b, int start, int length)
{
	int toWrite = length;
	int active = start;
	
	while( toWrite > 0 ) {
		// A new block is needed when the list is empty or the last block is full.
		if( lastBlockCapacity() == 0 ) {
			blocks.addElement( new ShortChunk(this, blockSize) );
		}
		ShortChunk theLastBlock = (ShortChunk)blocks.lastElement();
		int xfer = (theLastBlock.remaining() < toWrite) ?
			theLastBlock.remaining() : toWrite;
		theLastBlock.append( b, active, xfer );
		toWrite -= xfer;
		active += xfer;
		if( AbortFlags.aborted ) break;
	}
	addCount( length );
}
/**
 * Blocks that lie before the offset are skipped. For example, with blocks of length 10 and 10,
 * offset 15 and length 3, the first block gives xfer -5 and is skipped. The second gives ofs 5, so
 * it copies 3 samples starting at its index 5.
 */
public synchronized void readAt(int offset, short[] b, int start, int length)
{
	int toWrite = length;
	int active = start;
	int wp = offset;
	
	int ofs;
	Enumeration e = blocks.elements();
	int xfer;
	int pos = 0;

	while( (toWrite > 0) && e.hasMoreElements() ) {
		ShortChunk theBlock = (ShortChunk)(e.nextElement());
		ofs = wp - pos;
		xfer = theBlock.length - ofs;
		if( xfer > 0 ) {
			xfer = (xfer < toWrite) ? xfer : toWrite;
			theBlock.copyTo( wp - pos, b, active, xfer );
			toWrite -= xfer;
			wp += xfer;
			active += xfer;
		}
		pos += theBlock.length;
		if( AbortFlags.aborted ) break;
	}
	// The requested range extended past the stored samples.
	if( toWrite > 0 ) {
		throw new RuntimeException(
			errorPrefix+toWrite );
	}
}
/** Total number of samples in buffer. */
public int size()
{
	return count;
}
public synchronized void start()
{
	blocks.removeAllElements();
	count = 0;
}
public void stop() {}

public int getBlockSize() {
	return blockSize;
}
/**
 * Only blocks created after this call use the new size.
 */
public void setBlockSize( int bs ) {
	blockSize = bs;
}
private static String errorPrefix;
static
{
	char[] s = "".toCharArray();
	char key = ' ';
	for( int i=0,m=s.length; i<m; ) {
		switch( i%5 ) {
		case 0: key = 71; break;
		case 1: key = 83; break;
		case 2: key = 92; break;
		case 3: key = 1; break;
		case 4: key = 61; break;
		}
		s[ i ] = (char) (key ^ s[ i++ ] );
	}
	errorPrefix = new String(s).intern();
}
}
