package com.softsynth;

/** Block buffer that prints each block on a line. */
public class TestBlockBuffer extends ShortBlockBuffer
  {
  public TestBlockBuffer( int size )
    {
    super( size );
    }

  public void writeBlock( short buffer[], int count )
    {
    printBlock( buffer, count );
    }

  /** Print count values of buffer on one line. */
  static void printBlock( short buffer[], int count )
    {
    StringBuffer line = new StringBuffer();
    for( int i=0; i<count; i++ )
      {
      line.append( (i == 0) ? "" : " " ).append( buffer[i] );
      }
    System.out.println( line );
    }
  }
