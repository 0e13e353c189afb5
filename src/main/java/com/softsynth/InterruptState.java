package com.softsynth;

/** Switch read by the sample queues and the sound track. */
public class InterruptState
{
    public static int interrupted;
}
