package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* Codec for IMA ADPCM blocks.
* <P>Samples of all channels are interleaved in the sample buffer.
* <P>flush() pads the last partial block with zeros before writing it.
*
***/
class BlockSampleCodec extends SampleReaderBase implements BlockStream
{
	private int blockBytes = 0;
	private int channels;
	private int blockSamples;
	private byte [] byteBuffer;
	private short [] sampleBuffer;
	private int position = 0;
	private boolean writing = false;
	private AdpcmEncoder [] encoders ;
	private AdpcmDecoder [] decoders ;
	
	/** Create a block codec.
 	* @param blockBytes - number of bytes in each encoded block
 	* @param channels - number of interleaved channels
 	*/ 	
	BlockSampleCodec( int blockBytes, int channels )
	{
		this.blockBytes = blockBytes;
		this.channels = channels;
		blockSamples = framesPerBlock() * channels;
		byteBuffer = new byte[blockBytes];
		sampleBuffer = new short[blockSamples];
		position = blockSamples;
	}
/** Get the number of bytes needed for a given number of samples. */
 	public int byteLengthFor( int samples )
 	{
 		return ((samples + blockSamples - 1) / blockSamples ) * blockBytes;
 	}
/** Calculate the number of sample frames per block. */
 	public int framesPerBlock()
	{
		return ( 2*((blockBytes / channels) - 4) + 1 );
	}
		
	private void encodeBlock( OutputStream os ) throws IOException
	{
		int
			j,
			end,
			input,
			output;
		int
			frame;
		int
			sample;
		AdpcmEncoder
			encoder;
			
		// Allocate encoders on first use.
		if( encoders == null )
		{
			encoders = new AdpcmEncoder[channels];
			for( j=0; j<channels; j++ ) encoders[j] = new AdpcmEncoder();
		}
		
/* Write header for each channel. */
		output = 0;
		input = 0;
		for( j=0; j<channels; j++ )
		{
			encoder = encoders[j];
			encoder.encodeSample( sampleBuffer[input++] );
			// Two-byte Sample.
			sample = encoder.getPredicted();
			byteBuffer[output++] = (byte) sample;
			byteBuffer[output++] = (byte) (sample>>8);
			// Encode IMA index.	
			byteBuffer[output++] = (byte) encoder.getStepIndex();
			byteBuffer[output++] = 0;
		}

/* Write a 4 byte chunk for every 8 samples of each channel. The encoder just finished
   encoding 1 sample when writing the header, so we can use that for initial condition.
*/
		end = (blockBytes - output) / (4*channels);
		for( frame=0; frame<end; frame++ )
		{
			for( j=0; j<channels; j++ )
			{
				encoders[j].encodeBlock( sampleBuffer, input+j, channels, byteBuffer, output, 1, 8 );
				output += 4;
			}
			input += 8 * channels;
		}
		position = 0;
		os.write( byteBuffer );
	}
	
	public void writeSamples( OutputStream os, short [] samples, int offset, int count ) throws IOException
	{
		int max;
		int len;
		int blockRemainder;
		
		// The fill count starts full for reading; writing starts with an empty block.
		if( !writing )
		{
			writing = true;
			position = 0;
		}
		while( count > 0 )
		{
			max = sampleBuffer.length;
			blockRemainder = max - position;
			if( blockRemainder > 0 )
			{
				len =  (blockRemainder < count) ? blockRemainder : count;
				System.arraycopy( samples, offset, sampleBuffer, position, len );
				offset += len;
				count -= len;
				position += len;
			}
			else
			{
				encodeBlock( os );
			}
		}
	}
	
	public void flush(  OutputStream os ) throws IOException
	{
		// A codec that was never written has nothing to pad.
		if( writing && position > 0 )
		{
			while( position < sampleBuffer.length )
			{
				sampleBuffer[position++] = 0;
			}
			encodeBlock( os );
		}
	}
	
	private int decodeBlock( InputStream is ) throws IOException
	{
		int
			j,
			end,
			input,
			output;
		int
			sample,
			frame,
			index,
			frameLength;
		AdpcmDecoder
			decoder;
		
/* Read block into byteArray buffer. */
		
/* Load state from header for each channel. */
		if( decoders == null )
		{
			decoders = new AdpcmDecoder[channels];
			for( j=0; j<channels; j++ ) decoders[j] = new AdpcmDecoder();
		}
			
		// Read a whole block, however few bytes each read hands out.
		int got, n = 0;
		while( (n < blockBytes) && ((got = is.read( byteBuffer, n, blockBytes - n )) > 0) ) n += got;
		if( n == blockBytes )
		{
			input = 0;
			output = 0;
			for( j=0; j<channels; j++ )
			{
				decoder = decoders[j];
				sample =  (byteBuffer[input++] & 0x00ff);
				sample |= (byteBuffer[input++] << 8);
				decoder.setPredicted(sample);
				index = byteBuffer[input++] & 0x00FF;
				input++;
				decoder.setStepIndex(index);
				sampleBuffer[output++] = (short) sample;
			}

/* Decode a byteBuffer full of ADPCM into sampleBuffer. */
			frameLength = 8*channels;
			end = (blockBytes - input) / (channels*4);
			for( frame=0; frame<end; frame++ )
			{
				for( j=0; j<channels; j++ )
				{
					decoders[j].decodeBlock(byteBuffer, input, 1, sampleBuffer, output+j, channels, 8 );
					input += 4;
				}
				output += frameLength;
			}
			position = 0;
			return 0;
		}
		else return -1;
	}
	
	public int read( InputStream is, short [] samples, int offset, int count ) throws IOException
	{
		int max;
		int len;
		int blockRemainder;
		int total = 0;
		
		while( count > 0 )
		{
			max = sampleBuffer.length;
			blockRemainder = max - position;
			if( blockRemainder > 0 )
			{
				len =  (blockRemainder < count) ? blockRemainder : count;
				System.arraycopy( sampleBuffer, position, samples, offset, len );
				offset += len;
				count -= len;
				total += len;
				position += len;
			}
			else
			{
				if( decodeBlock( is ) < 0 ) return (total==0) ? -1 : total;
			}
		}
		return( total );
	}
}
