package com.softsynth;

/** Sample queue for a buffer that may be shared (same as ResizableShortBuffer). */
public class SharedShortSampleQueue extends ShortSampleQueue
{
}
