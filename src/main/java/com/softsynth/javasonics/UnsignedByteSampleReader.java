package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/************************************************************************/
/******** Read unsigned bytes from a stream. ****************************/
/************************************************************************/

class UnsignedByteSampleReader extends SampleReaderBase {
    /********************************************************************/
    public int read( InputStream is, short[] sbuf, int first, int num) throws IOException {
    	int i,m;
        int end = first+num;
    	
        m = first;
        for( i=first; i<end; i++ )
        {
            // Subtracting 128 centres the range on 0x80, so 0x80 gives 0, 0x00 gives -32768 and
            // 0xFF gives 32512. End of stream ends the read.
            int b = is.read();
            if( b < 0 ) return (i == first) ? -1 : i - first;
            sbuf[m++] = (short) ((b - 128) << 8);
        }
        return num;
    }
}
