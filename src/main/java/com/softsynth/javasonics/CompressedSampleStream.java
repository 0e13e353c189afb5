/*
 * Converts interleaved 16-bit samples to and from fixed-size blocks of 4-bit ADPCM data, one block
 * at a time. Each block holds a 4-byte header per channel (predicted value low byte first, step
 * index, reserved byte), then groups of 4 bytes per channel, each group covering 8 samples.
 * sampleBuffer holds one decoded block, and bufferFill is shared: when reading it is the next
 * sample to hand out, and when writing it is the count already stored. Writers must call flush
 * after the last writeSamples, or the final block is never written.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/************************************************************************/
/******** Perform 4 bit compression on a stream of sample data **********/
/************************************************************************/

class CompressedSampleStream extends SampleReaderBase implements BlockStream {
    /**
     * One encoded block of blockSize bytes.
     */
    private byte[] byteBuffer;
    /**
     * One block of channel-interleaved samples.
     */
    private short[] sampleBuffer;
    private int blockSize=0;
    /**
     * Starts at samplesPerBlock so the first read finds the buffer used up and decodes a block.
     */
    private int bufferFill=0;
    private int channels;
    private int samplesPerBlock;
    private boolean writing = false;
    
    private AdpcmEncoder encoders[];
    private AdpcmDecoder decoders[];
    
    CompressedSampleStream( int bytesPerBlock, int channels ) {
    
        blockSize = bytesPerBlock;
        this.channels = channels;
        // Must come after blockSize and channels are set, because samplesPerChannel reads both.
        this.samplesPerBlock = samplesPerChannel() * channels;
        
        byteBuffer = new byte[bytesPerBlock];
        sampleBuffer = new short[samplesPerBlock];
        bufferFill = samplesPerBlock;
    }
    /********************************************************************/
    public int byteLengthFor( int numSamples ) {
        // Rounds up to whole blocks: with 505 samples and 256 bytes per block, 1000 samples give
        // (1000+504)/505 = 2 blocks, or 512 bytes.
        return ((numSamples + samplesPerBlock - 1) / samplesPerBlock) * blockSize;
    }
 
    /********************************************************************/
    public int samplesPerChannel() {
        /* Calculate samples per channel per block. */
        return ((blockSize / this.channels) - 4) * 2 + 1;
    }
    
    /********************************************************************/
    private void encodeBlock( OutputStream os ) throws IOException {
        int samplePtr, bytePtr;
        int numBlocks;
		int ch,k, predicted;
        
        // Encoders are made on the first block and keep their state from one block to the next.
        if( encoders == null )
        {
        	encoders = new AdpcmEncoder[channels];
        	for( ch=0; ch<channels; ch++ )
        	{
        		encoders[ch] = new AdpcmEncoder();
        	}
        }
        
        /* Write preamble to byte buffer. */
        samplePtr = 0;
        bytePtr = 0;
        for( ch=0; ch<channels; ch++ )
        {
        	AdpcmEncoder encoder = encoders[ ch ];
        	// The first sample of each channel goes through its encoder, so the header records the
        	// encoder's own predicted value and step index.
        	encoder.encodeSample ( sampleBuffer[samplePtr++] );
            predicted = encoder.getPredicted();
            byteBuffer[bytePtr++] = (byte) (predicted);
            byteBuffer[bytePtr++] = (byte) (predicted >> 8);
            byteBuffer[bytePtr++] = (byte) encoder.getStepIndex();
            byteBuffer[bytePtr++] = (byte) 0; /* Reserved. */
        }

        // For 256 bytes and 1 channel this is (256-4)/4 = 63 groups of 8, which with the header
        // sample gives 505 samples.
        numBlocks = (blockSize-bytePtr)/(4*channels);
        for( k=0; k<numBlocks; k++ )
        {
        	for( ch=0; ch<channels; ch++ )
        	{
        		// Each call starts at its channel's offset and steps by channels through the
        		// interleaved samples; its group takes the next 4 bytes.
        		encoders[ ch ].encodeBlock( sampleBuffer, samplePtr+ch,
        				channels, byteBuffer, bytePtr, 1, 8 );
        		bytePtr += 4;
        	}
        	samplePtr += 8*channels;
        }
        
        bufferFill = 0;
        // Always writes the whole blockSize bytes.
        os.write( byteBuffer );        
    }
    

    /********************************************************************/
    public void writeSamples( OutputStream os, short[] sbuf, int first, int num) throws IOException {
        int n;
        int remaining = num;
        int samplesWritten = 0;
        int remainingInBuffer;
        int sptr=first;


        // The fill count starts full for reading; writing starts with an empty block.
        if( !writing )
        {
            writing = true;
            bufferFill = 0;
        }
        while (remaining > 0)
        {
            remainingInBuffer = sampleBuffer.length - bufferFill;

            // A full buffer is encoded only when more data is waiting, so a block that exactly
            // fills stays buffered until the next write or flush. With 505 samples per block,
            // writing 600 stores 505, encodes them, then stores 95.
            if (remainingInBuffer > 0)
            {

                if (remainingInBuffer < remaining ) n = remainingInBuffer;
                else n = remaining;

                /* Copy data from user into our buffer. */
                System.arraycopy( sbuf, sptr, sampleBuffer, bufferFill, n);
                sptr += n;
                remaining -= n;
                samplesWritten += n;
                bufferFill += n;
            }
            /* Buffer is full and more data is waiting, so encode it. */
            else encodeBlock( os );

        }
    }


    /********************************************************************/
    public void flush( OutputStream os ) throws IOException {
    	int i;
        /* Clear any unused part of the sampleBuffer. */
        if (writing && bufferFill > 0)
        {
            // Zero-pad a partial block so that a whole block is written. An empty buffer, or one
            // that was never written, writes nothing.
            for( i = bufferFill; i < sampleBuffer.length; i++ ) sampleBuffer[i] = 0;
            bufferFill = sampleBuffer.length;
            encodeBlock( os );
        }
    }


    /********************************************************************/
    private int decodeBlock( InputStream is ) throws IOException {
            int samplePtr, bytePtr;
            int n;
    		int predicted, numBlocks, ch, k;
            
    		if( decoders == null )
    		{
    			decoders = new AdpcmDecoder[channels];
    			for( ch=0; ch<channels; ch++ )
    			{
    				decoders[ch] = new AdpcmDecoder();
    			}
    		}
            
            /* Read encoded bytes from file. */
            int got;
            // Keeps reading until the block is full, or until read returns -1 or 0.
            n = 0;
            while( (n < blockSize) && ((got = is.read( byteBuffer, n, blockSize - n )) > 0) ) n += got;
            // Only a complete block is decoded. End of stream before a whole block returns -1 and
            // leaves sampleBuffer and bufferFill unchanged.
            if( n == blockSize )
            {
            	bytePtr = 0;
                samplePtr = 0;
                /* Copy initial values from file and send first output value. */
                for( ch=0; ch<channels; ch++ )
                {
                	AdpcmDecoder decoder = decoders[ ch ];
                	// The low byte is masked and the high byte keeps its sign, so bytes 0x00 0x80
                	// give -32768.
                	predicted = (byteBuffer[bytePtr++]&0xff) | (byteBuffer[bytePtr++] << 8);
                    decoder.setPredicted( predicted );
                    n = byteBuffer[bytePtr++];
                    // The step index is unsigned, from 0 to 255.
                    n &= 0xff;
                    decoder.setStepIndex( n );
                    bytePtr++; /* Reserved byte. */
                    // The header value is itself the first decoded sample of that channel.
                    sampleBuffer[ samplePtr++ ] = (short) (predicted);
                }

                /* Decode data in chunks of 8 samples per channel. */

                numBlocks = (blockSize-bytePtr)/(4*channels);
                for( k=0; k<numBlocks; k++ )
                {
                	for( ch=0; ch<channels; ch++ )
                	{
                		decoders[ ch ].decodeBlock( byteBuffer, bytePtr, 1, sampleBuffer, samplePtr+ch,
                				channels, 8 );
                		bytePtr += 4;
                	}
                	samplePtr += 8*channels;
                }

                // Resets the read position to the start of the freshly decoded block.
                bufferFill = 0;
                return 0;
           }
           else
           {
                return (-1);
           }
    }


    /********************************************************************/
    public int read( InputStream is, short[] sbuf, int first, int num ) throws IOException {
        int n;
        int remaining = num;
        int samplesRead = 0;
        int remainingInBuffer;
        int sptr=first;
        int status;

        while (remaining > 0)
        {
            // Decodes a new block only once every sample of the current one has been handed out.
            remainingInBuffer = sampleBuffer.length - bufferFill;

            if (remainingInBuffer > 0)
            {

                if (remainingInBuffer < remaining ) n = remainingInBuffer;
                else n = remaining;

                /* Copy data from sampleBuffer. */
                System.arraycopy( sampleBuffer, bufferFill, sbuf, sptr, n );
                sptr += n;
                remaining -= n;
                samplesRead += n;
                bufferFill += n;
            }
            else
            {
                status = decodeBlock( is );
                if (status < 0 )
                {
                    // End of stream gives -1 only if nothing was read in this call; otherwise the
                    // partial count is returned.
                    if (samplesRead == 0) return(-1);
                    else return( samplesRead );
                }
            }

       }
       return( samplesRead );
    }

}
