/*
 * Converts float samples to 16-bit shorts and passes them to the subclass's writeShorts in chunks
 * of up to 256. toShortSample scales each value by 32768 and clamps it to the short range. process
 * reuses a single lazily created buffer across calls. finish just calls flush.
 */
package com.softsynth;

/**
* Base class for FloatSink that write shorts.
*
**/
abstract public class AbstractFloatSink implements FloatSink
      {
      static public int sampleCount;

      abstract public void writeShorts( short[] sdata, int start, int howMany );
      abstract public void flush( );

      public void finish( )
        {
        flush();
        }

      /**
       * 1.0f scales to 32768 and is clamped to 32767, while -1.0f gives exactly -32768. The cast
       * truncates toward zero.
       */
      public int toShortSample( float data )
        {
        int ndata = ( int )( 32768.0f * data );
        if( ndata > 32767 )
          {
          ndata = 32767;
          if( !Globals.earlyExit )
            {
            return ndata;
            }
          }
        if( ndata < -32768 )
          {
          ndata = -32768;
          }
        return ndata;
        }
        
      public void process( float[] data, int start, int howMany )
        {
        boolean earlyExit = Globals.earlyExit;
        int i, n;
        if( buffer == null )
          {
          // Allocated once and reused, so writeShorts must be done with the array before it
          // returns, because the next chunk overwrites it.
          buffer = new short[256];
          }
        i = start;
        while( howMany > 0 )
          {
          // For example, howMany 600 is sent as chunks of 256, 256 and 88.
          n = ( howMany > buffer.length ) ? buffer.length : howMany;
          for( int j=0; j<n; j++ )
            {
            buffer[j] = (short)toShortSample( data[i++] );
            if( earlyExit )
              {
              break;
              }
            }
          writeShorts( buffer, 0, n );
          howMany -= n;
          if( earlyExit )
            {
            break;
            }
          }
        }
      
      private short[] buffer;
      }
