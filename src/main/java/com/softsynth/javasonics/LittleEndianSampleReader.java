package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/************************************************************************/
/******** Read little endian integers from a stream. ********************/
/************************************************************************/

class LittleEndianSampleReader extends SampleReaderBase {
    /********************************************************************/
    public int read( InputStream is, short[] sbuf, int first, int num) throws IOException {
        int value;
    	int i;
    	int end = first+num;
        
        for( i=first; i<end; i++ )
        {
        	// The low byte comes first and is masked, and the high byte comes second. Bytes
        	// 0x34,0x12 give 0x1234, and the cast makes high bytes of 0x80 and up negative.
        	value = is.read() & 0xff;
        	value += is.read() << 8;
        	// A high byte of -1 (end of stream) makes the value negative.
        	if( value < 0 ) return (i == first) ? -1 : i - first;
            sbuf[i] = (short) value;
        }
        return num;
    }
}
