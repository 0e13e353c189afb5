package com.softsynth.javasonics;

/** Switches that the library reads, and the log its classes write to. */
public class Config
{
	public static boolean verbose;
	public static boolean halt;
	public static boolean guardFlag;

	/** Log a message. Level 0 (a warning) goes to the error stream;
	 *  levels 1 (edits) and 2 (button actions) are detail and are dropped.
	 */
	public static void log( int level, String text )
	{
		if( level == 0 )
		{
			System.err.println( text );
		}
	}
}
