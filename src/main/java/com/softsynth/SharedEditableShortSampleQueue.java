package com.softsynth;

/** Editable sample queue for a buffer that may be shared (same as ResizableEditableShortBuffer). */
public class SharedEditableShortSampleQueue extends EditableShortSampleQueue
{
}
