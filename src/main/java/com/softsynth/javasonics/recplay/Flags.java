package com.softsynth.javasonics.recplay;

/** Switches read by the recorder classes; both stay false. */
public class Flags
{
	public static boolean active;
	public static boolean alternate;
}
