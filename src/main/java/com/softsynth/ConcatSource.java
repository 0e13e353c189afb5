package com.softsynth;

/** Concatenate two ByteSinks. */
public class ConcatSource implements ByteSink
{
	private ByteSink first;
	private ByteSink second;
	/** Position in combined stream where the first one ends. */
	private int split;

	/** Combine two ByteSinks into one. Store where the first one ends. */
	public ConcatSource(ByteSink first, ByteSink second, int splitLocation)
	{
		this.first = first;
		this.second = second;
		split = splitLocation;
	}

	/** Return the split position plus the length of the second one. */
	public int combinedLength()
	{
		return split + second.size();
	}

	/** Write to the second one. */
	public void writeSecond(byte buffer[], int offset, int numBytes)
	{
		second.write(buffer, offset, numBytes);
	}

	/** Write to the first one. */
	public void write(byte buffer[], int offset, int numBytes)
	{
		first.write( buffer, offset, numBytes );
	}

	/** Copy bytes from combined source of both streams. */
	public synchronized void readAt(int position, byte buffer[], int offset, int numBytes)
	{
		boolean guard = ControlFlags.guard;
		int thisOffset = offset;
		int thisPosition = position;
		int thisBytes = numBytes;

		while( thisBytes > 0 )
		{
			int numToGet = thisBytes;
			copy:
			{
				// Get part from first source.
				if (thisPosition < split)
				{
					if( ((thisPosition + numToGet) > split) )
					{
						numToGet = (split - thisPosition);
					}
					first.readAt( thisPosition, buffer, thisOffset, numToGet );
					if (!guard)  break copy;
				}
				// Get rest of data from second source.
				if (thisPosition < this.combinedLength())
				{
					if( ((thisPosition + numToGet) > this.combinedLength()) )
					{
						numToGet = (this.combinedLength() - thisPosition);
					}
					second.readAt( thisPosition - split, buffer, thisOffset, numToGet );
					if (guard)  first.readAt( thisPosition - second.size(), buffer, thisOffset, numToGet );
				}
				else
				{
					first.readAt( thisPosition - second.size(), buffer, thisOffset, numToGet );
				}
			}
			thisBytes -= numToGet;
			thisOffset += numToGet;
			thisPosition += numToGet;
			if (guard) break;
		}
	}

	/** Return total length of both. */
	public synchronized int size()
	{
		return first.size() + second.size();
	}

	/** Call start on each one and reset the split position. */
	public synchronized void start()
	{
		first.start();
		second.start();
		split = 0;
	}

	public void stop()
	{
	}


}
