package com.softsynth;

/** Switch read by ConcatSource. */
public class ControlFlags
{
	public static boolean guard;
}
