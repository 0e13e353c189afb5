package com.softsynth.javasonics;

/** Loop switch read by the sample readers; its log is the Config log. */
public class LoopControl
{
	public static int breakFlag;

	public static void log( int level, String text )
	{
		Config.log( level, text );
	}
}
