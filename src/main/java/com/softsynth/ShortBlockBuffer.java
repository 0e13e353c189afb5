/*
 * Collects shorts into a fixed-size block and hands each full block to the subclass's writeBlock.
 * A single write may span several blocks, and partial data stays in fill between calls.
 * padAndFlush pads a partial block with padValue and sends it at full length, so writeBlock is
 * always given buffer.length samples. main writes random-length runs of increasing values to a
 * TestBlockBuffer subclass of size 10, then flushes.
 */
package com.softsynth;

public abstract class ShortBlockBuffer
  {
  private short buffer[];
  private int fill;
  
  public static void main( String args[] )
    {
    boolean earlyExit = Globals.earlyExit;
    System.out.println( messages[1] );
    ShortBlockBuffer sb = new TestBlockBuffer( 10 );
    short data[] = new short[ 20 ];
    int offset = 0;
    for( int i=0; i<10; i++ )
      {
      // nx ranges from 0 to 19 and never exceeds data.length, so some passes write nothing.
      int nx = (int) (data.length * Math.random()); 
      for( int j=0; j<nx; j++ )
        {
        data[j] = (short)(offset++);
        if( earlyExit )
          {
          break;
          }
        }
      sb.write( data, 0, nx );
      if( earlyExit )
        {
        break;
        }
      }

    System.out.println( messages[0] );
    System.out.flush();
    // Sends the trailing partial block padded with zeros, and sends nothing if the writes ended
    // exactly on a block boundary.
    sb.padAndFlush( 0 );
    }

  /**
   * size sets the block length passed to every writeBlock call.
   */
  public ShortBlockBuffer( int size )
    {
    buffer = new short[ size ];
    fill = 0;
    }

  // Subclasses write the buffer in this method.
  abstract public void writeBlock( short buffer[], int count );

  public void padAndFlush( int padValue )
    {
    if( fill > 0 )
      {
      // For example, size 10 with fill 3 writes 7 pad values before sending.
      int pad = buffer.length - fill;
      for( int i=0; i<pad; i++ )
        {
        buffer[fill+i] = (short)padValue;
        if( Globals.earlyExit )
          {
          break;
          }
        }
      writeBlock( buffer, buffer.length );
      // Resetting fill makes a repeated call do nothing until more data is written.
      fill = 0;
      }
    }

  public void write( short[] data, int start, int size )
    {
    boolean earlyExit = Globals.earlyExit;
    int active = 0;

    active = size;

    // Example with block size 10, fill 7 and size 15: copies 3 and sends a block, copies 10 and
    // sends another, then keeps 2 with fill 2.
    while( active > 0 )
      {
      int roomLeft = buffer.length - fill;
      int n = (roomLeft > active) ? active : roomLeft;

      for( int i=0; i<n; i++ )
        {
        buffer[fill+i] = data[start+i];
        if( earlyExit )
          {
          break;
          }
        }
      active -= n;
      start += n;
      fill += n;
      if( fill == buffer.length )
        {
        writeBlock( buffer, fill );
        // The same array is refilled for the next block, so writeBlock must finish with it before
        // returning.
        fill = 0;
        if( earlyExit )
          {
          break;
          }
        }
      }
    }
    /**
     * Two texts built by the static block below, which main prints around its test.
     */
    static private String[] messages;
  static {
    // Decode the stored texts by XOR with a rotating five-value key.
    String[] result = new String[2];
    char[] chars = "".toCharArray();
    int length = chars.length;
    for( int i=0; i<length; i++ )
      {
      int key;
      switch( i % 5 )
        {
        case 0: key = 0x7; break;
        case 1: key = 0x3f; break;
        case 2: key = 0x39; break;
        case 3: key = 0x25; break;
        default: key = 0x1e; break;
        }
      chars[i] = (char)(chars[i] ^ key);
      }
    result[0] = new String(chars).intern();

    char[] chars_ = "".toCharArray();
    int length_ = chars_.length;
    for( int i_=0; i_<length_; i_++ )
      {
      int key_;
      switch( i_ % 5 )
        {
        case 0: key_ = 0x7; break;
        case 1: key_ = 0x3f; break;
        case 2: key_ = 0x39; break;
        case 3: key_ = 0x25; break;
        default: key_ = 0x1e; break;
        }
      chars_[i_] = (char)(chars_[i_] ^ key_);
      }
    result[1] = new String(chars_).intern();
    messages = result;
  }
}
