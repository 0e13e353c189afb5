/*
 * Reads 16-bit samples stored high byte first into sbuf from index first. It returns num when all
 * arrive, the count read so far if the stream ends early, or -1 if it ends before the first
 * sample.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/************************************************************************/
/******** Read big endian integers from a stream. ***********************/
/************************************************************************/

class BigEndianSampleReader extends SampleReaderBase {
    /********************************************************************/
    public int read( InputStream is, short[] sbuf, int first, int num) throws IOException {
        int value;
    	int i, m;
    	int end = first+num;
        
    	m = first;
        for( i=first; i<end; i++ )
        {
        	value = is.read() << 8;
        	int low = is.read();
        	if( low < 0 ) return (i == first) ? -1 : i - first;
        	// Bytes 0x12 0x34 give 0x1234, and 0xFF 0xFE give 65534, which the cast turns into -2;
        	// a high byte without its low byte is dropped.
        	value += low & 0xff;
            sbuf[m++] = (short) value;
        }
        return num;
    }
}
