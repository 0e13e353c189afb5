package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/************************************************************************/
/******** Read signed bytes from a stream. ******************************/
/************************************************************************/

class SignedByteSampleReader extends SampleReaderBase {
    /********************************************************************/
    public int read( InputStream is, short[] sbuf, int first, int num ) throws IOException {
        int i,m;
    	int end = first+num;
        
        m = first;
        for( i=first; i<end; i++ )
        {
        	// Each byte becomes the high byte of the sample. The cast makes 0x80 to 0xFF negative,
        	// so 0x7F gives 32512 and 0x80 gives -32768. End of stream ends the read.
        	int b = is.read();
        	if( b < 0 ) return (i == first) ? -1 : i - first;
        	sbuf[m++] = (short) (b << 8);
        }
        return num;
    }
}
