package com.softsynth;

/** Switch read by the float sinks, the envelope graph and the block buffer. */
public class Globals
{
    public static boolean earlyExit;
}
