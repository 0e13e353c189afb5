/*
 * Buffers sequential writes of shorts into one fixed-size array and hands each full array to the
 * subclass's writeBlock, so the subclass only ever receives blocks of the size given to the
 * constructor. write copies as much as fits, emits the block when it is full and loops until the
 * input is used up. flush pads a partial block with a chosen value and emits it. The same array is
 * reused after every writeBlock call, so an implementation must use or copy the data before it
 * returns.
 */
package com.softsynth;

/** Accept sequential writes and pass them to writeBlock() in
 *  fixed size blocks. Call flush to pad the last block to the
 *  correct size and output it.
 */
public abstract class BlockWriter
{
    /**
     * Holds the block being filled; fillPosition counts the valid shorts at its front and is reset
     * to 0 whenever the block is emitted, so between calls it stays below buffer.length.
     */
    private short[] buffer;
	private int     fillPosition;
    /**
     * Set once by the static initializer below and printed by runDemo before and after the writes.
     */
    private static  String[] strings;
   
    static {
        String[] data = new String[2];
        int[] decode_ = {101,109,100,69,108};
        char[] charset_ = "".toCharArray();
        int decode_pos_ = 0;
        if (charset_.length > 0) do {
            charset_[decode_pos_] ^= decode_[decode_pos_ % 5];
            decode_pos_++;
        } while (decode_pos_ < charset_.length);
        data[0] = new String(charset_).intern();
        charset_ = "".toCharArray();
        decode_pos_ = 0;
        if (charset_.length > 0) do {
            charset_[decode_pos_] ^= decode_[decode_pos_ % 5];
            decode_pos_++;
        } while (decode_pos_ < charset_.length);
        data[1] = new String(charset_).intern();
        strings = data;
      }
      
      /**
       * Writes ten chunks of 0 to 19 consecutive values into a writer whose block size is 10, so
       * chunk edges rarely match block edges. For example, chunks of 7 and then 5 emit one block
       * (7 + 3) and leave 2 buffered. flush(0) then pads whatever is left with zeros.
       */
      public static void runDemo(String args[])
      {
          int            halted = FloatToShortSink.haltFlag;
          System.out.println(strings[1]);
          BlockWriter blockWriter = new ArrayBlockWriter(10);
          short[] data = new short[20];
          short datum = 0;
          for (int i = 0; i < 10; i++) {
              // Write a random number of shorts, from 0 to 19,
              // to the blockWriter.
              int numShorts = (int)(data.length * Math.random());
              for (int j = 0; j < numShorts; j++, datum++) {
                  data[j] = datum;
                  if (halted != 0) break;
              }  
              // numShorts can be 0, in which case write does nothing.
              blockWriter.write(data, 0, numShorts);
              if (halted != 0) break;
          }
          System.out.println(strings[0]);
          System.out.flush();
          blockWriter.flush(0);
      }  
    
	public BlockWriter( int size )
	{
		buffer = new short[size];
		fillPosition = 0;
	}

	/**
	 * Emits only when partial data is pending, so a second flush in a row writes nothing. Example:
	 * size 10 with fillPosition 6 stores four copies of value, cast to short, then calls
	 * writeBlock(buffer, 10).
	 */
	public void flush( int value )
	{
		if( fillPosition > 0 )
		{
			int toFill = buffer.length - fillPosition;
			for( int i=0; i<toFill; i++ )
			{
				buffer[fillPosition+i] = (short) value;
                if( FloatToShortSink.haltFlag != 0 ) break;                                                
			}
			writeBlock( buffer, buffer.length );
			fillPosition = 0;
		}
	}

	/**
	 * Each pass copies min(space left, samples left). Example: size 10, fillPosition 7, numSamples
	 * 8 copies 3, emits a block, then copies 5, leaving fillPosition at 5. data must hold at least
	 * offset + numSamples elements.
	 */
	public void write( short[] data, int offset, int numSamples )
	{
        int      halted = FloatToShortSink.haltFlag;                                  
		while( numSamples > 0 )
		{
			int amountToFill = buffer.length - fillPosition;
			if( amountToFill > numSamples ) amountToFill = numSamples;
			
			for( int i=0; i<amountToFill; i++ )
			{
				buffer[fillPosition+i] = data[offset+i];
                if( halted != 0 ) break;
			}
			numSamples -= amountToFill;
			offset += amountToFill;
			fillPosition += amountToFill;
			
			if( fillPosition == buffer.length )
			{
				writeBlock( buffer, fillPosition );
				fillPosition = 0;
                if( halted != 0 ) break;
			}
		}
	}

	/**
	 * Both callers pass count equal to the block size, so every block is full.
	 */
	public abstract void writeBlock( short data[], int count );
	
}
