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
        	// Subtracting 128 centres the range on 0x80, so 0x80 gives 0, 0x00 gives -32768 and
        	// 0xFF gives 32512.
        	sbuf[m++] = (short) ((is.read() - 128) << 8);
        }
        return num;
    }
}
