package com.softsynth;

/** Short buffer for a recording that may be resized (same as SharedShortSampleQueue). */
public class ResizableShortBuffer extends ShortBuffer
{
}
