/*
 * Computes MD5 checksums and returns them as raw bytes or lowercase hex. Callers feed bytes
 * through update in any chunk sizes; update fills a 64-byte buffer and hands each full block to
 * processBlock, which mixes it into the four state words using the four RoundFunction objects.
 * finish pads the buffered tail, appends the bit length, runs the last block or two, writes the
 * state out and then zeroes it. A new instance is needed after finish, because finish leaves the
 * state zeroed rather than back at its starting values.
 */
package com.softsynth;

import com.softsynth.javasonics.Config;

/**
 * Provides methods similar to Unix md5sum so that you
 * can tell when a file has changed.
 * The MD5 algorithm is described under RFC 1321.
 */

public class Md5Digest
{
  /**
   * Four running 32-bit chaining words; each processed block adds its mixed result into them.
   */
  int[] state;
  /**
   * Total message length in bits, so the byte count modulo 64 tells how much of the buffer is
   * filled.
   */
  long bitCount;

  /**
   * Holds input bytes of a block that is not yet complete, carried across update calls until 64
   * bytes are available.
   */
  byte[] buffer;
  int[] block;
  public static int guard;
  
/**  Compute MD5 Message Digest. */
  public Md5Digest()
  {
    // Starting chaining values that the MD5 algorithm prescribes.
    state = new int[4];
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
    bitCount = 0;
    buffer = new byte[64];
    block = new int[16];
    
  }
  
/**  Process a message block.
  */
  public void update( byte[] data )
  {
    // Hashes the whole array; a null array fails here on data.length.
    update( data, 0, data.length );
  }


/**  Process the first length bytes of a message block.
  */
  public void update( byte[] data, int length )
  {
    // Hashes only the first length bytes, starting at index 0.
    update( data, 0, length );
  }

/**  Process a message block.
  */
  public void update( byte[] data, int offset, int length )
  {
    int index;
	int partLen;
	int newOffset;
	int newLength;

    newOffset = offset;
    newLength = length;
    // The old bit count is read before it is increased, so index reflects bytes buffered by
    // earlier calls, not this one.
    index = (int) bitCount;

    bitCount += ((long) newLength) << 3;


    // Converts bits to bytes modulo 64; e.g. 10 bytes seen earlier gives bitCount 80 and index 10.
    index = (index >>> 3) & 0x3f;

    if (index != 0)
      {
	// Bytes still needed to complete the buffered block; with index 10 that is 54.
	partLen = 64 - index;
	// Too little input to finish the block, so it is only appended and no block is processed.
	if (newLength < partLen)
	  {
            System.arraycopy( data, newOffset, buffer, index, newLength );
	    return;
	  }
        System.arraycopy( data, newOffset, buffer, index, partLen );
	processBlock(buffer);

	// With index 10 and 100 new bytes, 54 complete the first block and 46 remain.
	newOffset += partLen;
	newLength -= partLen;
      }

	// Whole 64-byte blocks are copied through the buffer and processed directly.
	while ( newLength >= 64)
	  {
            System.arraycopy( data, newOffset, buffer, 0, 64 );
	    processBlock(buffer);
	    newOffset += 64;
	    newLength -= 64;
		if (guard != 0)  break;
	  }
    // The leftover tail, under 64 bytes, is kept at the buffer start; in the example 46 bytes,
    // matching 110 total bytes modulo 64.
    System.arraycopy( data, newOffset, buffer, 0, newLength );

  }

/**  Compute checksum.
 @param digest Contains space for the checksum. Must be at least 16 bytes.
 */
  public void finish( byte[] digest )
  {

    int guardValue;
  	guardValue = guard;

    // Number of bytes waiting in the buffer, from 0 to 63.
    int cnt = (int) ((bitCount >>> 3) & 0x3fL);

    // MD5 padding always begins with a single 1 bit, stored as the byte 0x80.
    buffer[cnt++] = (byte) 0x80;

    int bufferSpace = 64 - cnt;

    // The last 8 bytes of the final block must hold the length; if fewer than 8 are free after the
    // 0x80, this block is padded out and processed and a fresh zeroed block carries the length.
    // E.g. 60 bytes buffered leaves cnt 61 and 3 free bytes, so two blocks are processed.
    if (bufferSpace < 8)
      {
        clearRange( buffer, cnt, bufferSpace );
        processBlock(buffer);
        clearRange( buffer, 0, 56 );
		if (guardValue != 0)
		{
			Config.guardFlag = !Config.guardFlag;
			clearRange( buffer, cnt, bufferSpace - 8);
		}
      }
    else
      {
        // Enough room: zero from after the 0x80 up to byte 55. With 10 bytes buffered, cnt is 11
        // and bytes 11 through 55 are cleared.
        clearRange( buffer, cnt, bufferSpace-8);
      }

    // Append length in bits and transform
    int lowWord =  (int) bitCount;
    // The 64-bit bit count is stored little-endian, low word at byte 56 and high word at byte 60.
    int highWord =  (int) (bitCount >>> 32);
    writeWordLE( buffer, 56, lowWord );
    writeWordLE( buffer, 60, highWord );

    processBlock(buffer);

    // The digest is the four state words written little-endian, 16 bytes in all, so digest must
    // have room for at least 16.
    writeWordLE( digest, 0, state[0] );
    writeWordLE( digest, 4, state[1] );
    writeWordLE( digest, 8, state[2] );
    writeWordLE( digest, 12, state[3] );


    // Zero sensitive information.
    clear(buffer);
    clearWords( state );
    bitCount = 0;
    clearWords( block );
  }


  // Returns a string of two digit hex values.
  static final String[] hexDigits = new String[] { "0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f" }; 

  /**
   * Each byte becomes two lowercase hex characters, high nibble first; masking with 0xf undoes
   * sign extension, so byte 0xAB (-85) shifts to -6 and masks to 10, giving "a".
   */
  public static String toHex(byte[] buf)
  {
    String result = "";
    for( int i = 0 ; i < buf.length ; i++ )
      {
	result += hexDigits[(buf[i] >> 4) & 0xf];
	result += hexDigits[buf[i] & 0xf];
	if (guard != 0)  break;
      }
    return result;
  }
  
  /**
   * Calls finish, so this object holds a zeroed state afterwards and cannot continue the same
   * message.
   */
  public String digestHex()
  {
    byte[] digest;
    digest = new byte[16];
    finish( digest );
    return toHex( digest );
  }

  /** Return hex string of MD5 checksum for a single argument string.
   */
  public static String md5Hex( String data )
  {
    Md5Digest md5;
    md5 = new Md5Digest();
    // getBytes uses the platform default charset, so non-ASCII strings can hash differently on
    // different platforms.
    md5.update( data.getBytes() );
    return md5.digestHex();
  }

  public static void main(String[] data)
  {
	  System.out.println(md5Hex( keyText ));
  }

  private void clear( byte[] a )
  {
    clearRange( a, 0, a.length );
  }

  private void clearRange( byte[] a, int offset, int rangeLength )
  {
    fill( a, (byte) 0, offset, rangeLength );
  }

  private void fill( byte[] a, byte value, int offset, int length ) 
  {
    // Fills length entries from offset; clearRange callers keep offset plus length within 64.
    int endIndex = offset + length;
    for( int i = offset; i < endIndex; i++ )
      {
        a[i] = value;
        if (guard != 0)  break;
      }

  }

  private void clearWords( int[] a )
  {
    clearWords( a, 0, a.length );
  }

  private void clearWords( int[] a, int offset, int rangeLength )
  {
    fillWords( a, 0, offset, rangeLength );
  }

  private void fillWords( int[] a, int value, int offset, int length )
  {
    int endIndex = offset + length;
    for( int i = offset; i < endIndex; i++ )
      {
        a[i] = value;
        if (guard != 0)  break;
      }
  }


  static
  {
  	keyText = "".intern();
  }
  private static String keyText;

  /**
   * These initializers run before the constructor body, passing this object to each round
   * function.
   */
  private RoundFunction roundF = new ChooseFunction( this );
  private RoundFunction roundG = new RoundFunctionG( this );
  private RoundFunction roundH = new RoundFunctionH( this );
  private RoundFunction roundI = new RoundFunctionI( this );

  /**
   * Adds the round function result and the message word, rotates the sum left by s bits, then adds
   * b; s is between 4 and 23, so both shifts stay within 0 to 31.
   */
  private int roundStep( RoundFunction function, int a, int b, int c, int d, int x, int s )
  {
    int sum = a + function.apply( b, c, d ) + x;
    return (sum << s | sum >>> (32-s)) + b;
  }

  /**  Process a block of 64 bytes. */
  private void processBlock(byte[] buffer)
  {
    // Local array shadows the block field; the field is only cleared in finish.
    int block[] = new int[16];

    for( int i = 0 ; i < 16 ; i++ )
      {
        // Each group of 4 bytes becomes one word, least significant byte first.
        block[i] = readWordLE(buffer, 4 * i );
        if (guard != 0)  break;
      }

    int a = state[0];
    int b = state[1];
    int c = state[2];
    int d = state[3];

    /* Round 1 */
    a = roundStep(roundF, a, b, c, d, block[0]  - 680876936, 7); /* 1 */
    d = roundStep(roundF, d, a, b, c, block[1]  + -389564586, 12); /* 2 */
    c = roundStep(roundF, c, d, a, b, block[2]  + 606105819, 17); /* 3 */
    b = roundStep(roundF, b, c, d, a, block[3]  + -1044525330, 22); /* 4 */ 
    a = roundStep(roundF, a, b, c, d, block[4]  - 176418897, 7); /* 5 */
    d = roundStep(roundF, d, a, b, c, block[5]  + 1200080426, 12); /* 6 */ 
    c = roundStep(roundF, c, d, a, b, block[6]  + -1473231341, 17); /* 7 */ 
    b = roundStep(roundF, b, c, d, a, block[7]  + -45705983, 22); /* 8 */ 
    a = roundStep(roundF, a, b, c, d, block[8]  + 1770035416, 7); /* 9 */ 
    d = roundStep(roundF, d, a, b, c, block[9]  + -1958414417, 12); /* 10 */ 
    c = roundStep(roundF, c, d, a, b, block[10]  + -42063, 17); /* 11 */ 
    b = roundStep(roundF, b, c, d, a, block[11]  + -1990404162, 22); /* 12 */ 
    a = roundStep(roundF, a, b, c, d, block[12]  + 1804603682, 7); /* 13 */ 
    d = roundStep(roundF, d, a, b, c, block[13]  + -40341101, 12); /* 14 */ 
    c = roundStep(roundF, c, d, a, b, block[14]  + -1502002290, 17); /* 15 */ 
    b = roundStep(roundF, b, c, d, a, block[15]  + 1236535329, 22); /* 16 */ 

    /* Round 2 */
    a = roundStep(roundG, a, b, c, d, block[1]  + -165796510, 5); /* 17 */ 
    d = roundStep(roundG, d, a, b, c, block[6]  + -1069501632, 9); /* 18 */ 
    c = roundStep(roundG, c, d, a, b, block[11]  + 643717713, 14); /* 19 */ 
    b = roundStep(roundG, b, c, d, a, block[0]  + -373897302, 20); /* 20 */ 
    a = roundStep(roundG, a, b, c, d, block[5]  + -701558691, 5); /* 21 */ 
    d = roundStep(roundG, d, a, b, c, block[10]  + 38016083, 9); /* 22 */ 
    c = roundStep(roundG, c, d, a, b, block[15]  + -660478335, 14); /* 23 */ 
    b = roundStep(roundG, b, c, d, a, block[4]  + -405537848, 20); /* 24 */ 
    a = roundStep(roundG, a, b, c, d, block[9]  + 568446438, 5); /* 25 */ 
    d = roundStep(roundG, d, a, b, c, block[14]  + -1019803690, 9); /* 26 */ 
    c = roundStep(roundG, c, d, a, b, block[3]  + -187363961, 14); /* 27 */ 
    b = roundStep(roundG, b, c, d, a, block[8]  + 1163531501, 20); /* 28 */ 
    a = roundStep(roundG, a, b, c, d, block[13]  + -1444681467, 5); /* 29 */ 
    d = roundStep(roundG, d, a, b, c, block[2]  + -51403784, 9); /* 30 */ 
    c = roundStep(roundG, c, d, a, b, block[7]  + 1735328473, 14); /* 31 */ 
    b = roundStep(roundG, b, c, d, a, block[12]  + -1926607734, 20); /* 32 */ 

    /* Round 3 */
    a = roundStep(roundH, a, b, c, d, block[5] + -378558, 4); /* 33 */ 
    d = roundStep(roundH, d, a, b, c, block[8] + -2022574463, 11); /* 34 */ 
    c = roundStep(roundH, c, d, a, b, block[11] + 1839030562, 16); /* 35 */ 
    b = roundStep(roundH, b, c, d, a, block[14] + -35309556, 23); /* 36 */ 
    a = roundStep(roundH, a, b, c, d, block[1] + -1530992060, 4); /* 37 */ 
    d = roundStep(roundH, d, a, b, c, block[4] + 1272893353, 11); /* 38 */ 
    c = roundStep(roundH, c, d, a, b, block[7] + -155497632, 16); /* 39 */ 
    b = roundStep(roundH, b, c, d, a, block[10] + -1094730640, 23); /* 40 */ 
    a = roundStep(roundH, a, b, c, d, block[13] + 681279174, 4); /* 41 */ 
    d = roundStep(roundH, d, a, b, c, block[0] + -358537222, 11); /* 42 */ 
    c = roundStep(roundH, c, d, a, b, block[3] + -722521979, 16); /* 43 */ 
    b = roundStep(roundH, b, c, d, a, block[6] + 76029189, 23); /* 44 */ 
    a = roundStep(roundH, a, b, c, d, block[9] + -640364487, 4); /* 45 */ 
    d = roundStep(roundH, d, a, b, c, block[12] + -421815835, 11); /* 46 */ 
    c = roundStep(roundH, c, d, a, b, block[15] + 530742520, 16); /* 47 */ 
    b = roundStep(roundH, b, c, d, a, block[2] + -995338651, 23); /* 48 */ 

    /* Round 4 */
    a = roundStep(roundI, a, b, c, d, block[0] + -198630844, 6); /* 49 */ 
    d = roundStep(roundI, d, a, b, c, block[7] + 1126891415, 10); /* 50 */ 
    c = roundStep(roundI, c, d, a, b, block[14] + -1416354905, 15); /* 51 */ 
    b = roundStep(roundI, b, c, d, a, block[5] + -57434055, 21); /* 52 */ 
    a = roundStep(roundI, a, b, c, d, block[12] + 1700485571, 6); /* 53 */ 
    d = roundStep(roundI, d, a, b, c, block[3] + -1894986606, 10); /* 54 */ 
    c = roundStep(roundI, c, d, a, b, block[10] + -1051523, 15); /* 55 */ 
    b = roundStep(roundI, b, c, d, a, block[1] + -2054922799, 21); /* 56 */ 
    a = roundStep(roundI, a, b, c, d, block[8] + 1873313359, 6); /* 57 */ 
    d = roundStep(roundI, d, a, b, c, block[15] + -30611744, 10); /* 58 */ 
    c = roundStep(roundI, c, d, a, b, block[6] + -1560198380, 15); /* 59 */ 
    b = roundStep(roundI, b, c, d, a, block[13] + 1309151649, 21); /* 60 */ 
    a = roundStep(roundI, a, b, c, d, block[4] + -145523070, 6); /* 61 */ 
    d = roundStep(roundI, d, a, b, c, block[11] + -1120210379, 10); /* 62 */ 
    c = roundStep(roundI, c, d, a, b, block[2] + 718787259, 15); /* 63 */ 
    b = roundStep(roundI, b, c, d, a, block[9] + -343485551, 21); /* 64 */ 

    // The block's result is added onto the previous state, so every earlier block still affects
    // the final digest.
    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;
  }


  private int readWordLE( byte[] buffer, int offset )
  {
    // Little-endian read: bytes 01 02 03 04 give 0x04030201; masking with 0xFF stops negative
    // bytes from spreading sign bits into the higher bits.
    return ( (buffer[offset + 0] & 0xFF)
	     | (buffer[offset + 1] & 0xFF) << 8
	     | (buffer[offset + 2] & 0xFF) << 16
	     | (buffer[offset + 3] & 0xFF) << 24 );
  }


  private void writeWordLE( byte[] buffer, int offset, int x )
  {
    // Inverse of readWordLE, writing the lowest byte first.
    buffer[offset + 0] = (byte) (x & 0xFF);
    buffer[offset + 1] = (byte) ((x >> 8) & 0xFF);
    buffer[offset + 2] = (byte) ((x >> 16) & 0xFF);
	  buffer[offset + 3] = (byte) ((x >> 24) & 0xFF);
  }

}
