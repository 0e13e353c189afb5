package com.softsynth;

/**	Convert float to 16 bit signed integer then pass it to write().
 */

public abstract class FloatToShortSink implements FloatSink
{
	private short shortBuffer[];
    public static int      haltFlag       = 0;        
    public static int abortFlag;
	/** Convert <b>signed</b> float audio values to <b>signed</b> 16 bit integers.
	 */
	public int toShort( float f )
	{
		int n = (int)( f * 32768);
		if( n > 32767)
		{
		    n = 32767;
            if( haltFlag        == 0 )
            {
		        return n;
            }
		}
		if( n < (-32768))
		{
		    n = (-32768);
		} 		
		return n;
	}
	
	/** Write floats converted to 16 bit shorts.
	 */
	public void writeFloats( float data[], int offset, int numSamples )
	{
        int      halted = FloatToShortSink.haltFlag;   
		if( shortBuffer == null ) shortBuffer = new short[256];		
		while( numSamples > 0 )
		{
			int numToConvert = (numSamples > shortBuffer.length) ? shortBuffer.length : numSamples;
			// Convert a buffer full
			for( int i=0; i<numToConvert; i++ )
			{
				shortBuffer[i] = (short) toShort(data[offset++]);
                if( halted !=0 ) break;    				
			}
			// Write shorts.
			write( shortBuffer, 0, numToConvert );
			
			numSamples -= numToConvert;
            if( halted !=0 ) break;    			
		}
	}
	
	public abstract void write( short data[], int offset, int numSamples );
	
}
