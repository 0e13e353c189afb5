package com.softsynth;

/** Editable short buffer for a recording that may be resized (same as SharedEditableShortSampleQueue). */
public class ResizableEditableShortBuffer extends EditableShortBuffer
{
}
