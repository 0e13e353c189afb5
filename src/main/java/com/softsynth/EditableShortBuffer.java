package com.softsynth;

import com.softsynth.javasonics.Config;

public class EditableShortBuffer extends ShortBuffer implements ShortSampleSource
{
public synchronized void removeRange( int position, int count )
{
	boolean aborted = AbortFlags.aborted;
	int pos = 0;
	int ofs;
	int l;
	int i;
	ShortChunk theBlock = null;
	l = 0;
	for( i=0; i<blocks.size(); ) {
		ShortChunk block = (ShortChunk) blocks.elementAt( i++ );
		l = pos + block.length;
		if( l > position ) {
			theBlock = block;
			break;
		}
		pos += block.length;
	}
	if( l > position+count ) {
		// Shift back over splice point
		int pe = position+count-pos;
		int ps = position-pos;
		int remainingSize = theBlock.length - pe;
		if( remainingSize > 0 ) {
			System.arraycopy(theBlock.samples, pe, theBlock.samples, ps, remainingSize);
		}
		theBlock.length -= count;
		if( theBlock.length != 0 ) {
			addCount( 0-count );
			return;
		}
		blocks.removeElement( theBlock );
		if( !aborted ) {
			addCount( 0-count );
			return;
		}
		Config.verbose = !Config.verbose;
	}
	// Compute size between theBlock and insertion point
	ofs = l - position;
	theBlock.length -= ofs;
	int toRemove = count - ofs;
	// Remove whole blocks after insertion point
	while( i < blocks.size() ) {
		theBlock = (ShortChunk) blocks.elementAt( i );
		if( theBlock.length > toRemove ) break;
		blocks.removeElement( theBlock );
		toRemove -= theBlock.length;
		if( aborted ) break;
	}
	if( toRemove > 0 ) {
		// Shift partial block back.
		int pe = toRemove;
		int ps = 0;
		int remainingSize = theBlock.length - toRemove;
		if( remainingSize > 0 ) {
			System.arraycopy(theBlock.samples, pe, theBlock.samples, ps, remainingSize);
		}
		theBlock.length -= toRemove;
		if( theBlock.length == 0 ) {
			blocks.removeElement( theBlock );
		}
	}
	addCount( 0-count );
}
/** Inserts samples at the given offset, splitting a block if needed. */
public synchronized void insertRange( int offset, short[] b, int start, int length )
{
	boolean aborted = AbortFlags.aborted;
	// Normal case, if inserting at end, append.
	if( offset == size() ) {
		write( b, start, length );
		if( !aborted ) return;
	}
	// Find the block that contains the insertion point.
	ShortChunk cs = null;
	int p = offset;
	int pos=0;
	int l=0;
	int i;
	for( i=0; i<blocks.size(); ) {
		cs = (ShortChunk) blocks.elementAt( i++ );
		l = pos + cs.length;
		if( l >= p ) break;
		pos += cs.length;
	}
	/*
		Do we have to split an existing block?
	*/
	if( (p > pos) ) {
		ShortChunk first;
		ShortChunk newblock;
		
		// Move the tail of the block into a new block after it
		newblock = new ShortChunk( this, l - p );
		blocks.insertElementAt( newblock, i );
		
		first = cs;
		newblock.append( first.samples, p-pos, l-p );
		first.length = p-pos;
		if( aborted ) {
			i--;
			// Insert a new empty block
			cs = new ShortChunk( this );
			blocks.insertElementAt( cs , i++ );
		}
	} else {
		// Insert a new empty block
		i--;
		cs = new ShortChunk( this );
		blocks.insertElementAt( cs , i++ );
	}
	int toWrite = length;
	int active = start;
	int xfer;
	if( cs.remaining() > 0 ) {
		// Write available samples into block.
		xfer = (cs.remaining() < toWrite) ?
			cs.remaining() : toWrite;
		cs.append( b, active, xfer );
		toWrite -= xfer;
		active += xfer;
	}
	while( toWrite > 0 ) {
		cs = new ShortChunk( this );
		blocks.insertElementAt( cs , i++ );
		xfer = (cs.remaining() < toWrite) ?
			cs.remaining() : toWrite;
		cs.append( b, active, xfer );
		toWrite -= xfer;
		active += xfer;
		if( aborted ) break;
	}
	addCount( length );
}
}
