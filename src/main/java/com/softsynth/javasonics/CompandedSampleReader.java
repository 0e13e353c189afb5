/*
 * Reads one byte per sample, expands each through MuLawCodec.decode and stores the result in sbuf
 * from index first. It returns num on success, the count already read if the stream ends early, or
 * -1 if no sample was read.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/************************************************************************/
/******** Convert stream of compressed bytes to shorts ***************/
/************************************************************************/

public class CompandedSampleReader extends SampleReaderBase {
    /********************************************************************/
    public int read( InputStream is, short[] sbuf, int first, int num) throws IOException {
    	int i,m,val;
        int end = first+num;

        m = first;

        for( i=first; i<end; i++ )
        {
            val = is.read();
            if( val < 0 ) return (i == first) ? -1 : i - first;
            sbuf[m++] = (short) MuLawCodec.decode( val );
        }
        return num;
    }
}
