/*
 * Checks the RIFF header, then walks the chunks in order: fmt gives the format, fact gives a frame
 * count, and unknown chunks are skipped with their pad byte. At the data chunk it picks a
 * SampleReader from the tag and bits and hands the sample bytes to the format. fmt must come
 * before data, since the choice of reader depends on it.
 */
package com.softsynth.javasonics;

import java.io.IOException;
import java.io.InputStream;

/** Parses a RIFF WAVE file: PCM 8, 16 and 24 bit, mu-law and IMA ADPCM. */
class WavDecoder extends Decoder
{
	WavDecoder( InputStream in )
	{
		super( in );
	}

	void attach( AudioFormat format ) throws IOException
	{
		if( readBig( 4 ) != 0x52494646 ) throw new IOException( "no RIFF header" );
		// The RIFF size leaves out the 8 bytes of id and size, so they are added back; the mask
		// reads the size as unsigned.
		total = (readLittle( 4 ) & 0xFFFFFFFFL) + 8;
		readBig( 4 ); // WAVE
		int tag = 0, align = 0, frames = 0;
		while( true )
		{
			int id = readBig( 4 );
			int size = readLittle( 4 );
			if( id == 0x666D7420 ) // fmt
			{
				tag = readLittle( 2 );
				format.channels = readLittle( 2 );
				format.sampleRate = readLittle( 4 );
				readLittle( 4 ); // bytes per second
				align = readLittle( 2 );
				bits = readLittle( 2 );
				// 16 bytes of fields have been read; whatever is left of the chunk is skipped
				// below.
				size -= 16;
				if( tag == 0xFFFE ) // extensible: the sub-format GUID starts with the tag
				{
					// 8 bytes are skipped and 2 are read, hence size -= 10; skip(size) then passes
					// over the rest of the GUID.
					skip( 8 );
					tag = readLittle( 2 );
					size -= 10;
				}
				skip( size );
			}
			else if( id == 0x66616374 ) // fact: number of frames
			{
				frames = readLittle( 4 );
				skip( size - 4 );
			}
			else if( id == 0x64617461 ) // data
			{
				if( tag == 0x11 )
				{
					BlockSampleCodec codec = new BlockSampleCodec( align, format.channels );
					reader = codec;
					// Frames in whole blocks: e.g. 4096 bytes with align 1024 give 4 blocks times
					// framesPerBlock; a nonzero fact count below that is used instead.
					int blockFrames = (size / align) * codec.framesPerBlock();
					format.writeFramesRange( this, size, align,
						(frames > 0 && frames < blockFrames) ? frames : blockFrames );
					return;
				}
				if( tag == 1 && bits == 8 ) reader = new Offset8Reader();
				else if( tag == 1 && bits == 16 ) reader = new LittleEndian16Reader();
				else if( tag == 1 && bits == 24 ) reader = new LittleEndian24Reader();
				else if( tag == 7 && bits == 8 ) reader = new CodedSampleReader();
				else throw new IOException( "unsupported WAV coding " + tag + "/" + bits );
				// Bytes per frame: e.g. 2 channels of 16 bits give 4.
				format.writeFrames( this, size, format.channels * bits / 8 );
				return;
			}
			else skip( size + (size & 1) );
		}
	}
}
