package com.softsynth.javasonics.recplay;

/** Hears of the samples written to a RecordingSession. */
interface WriteListener
{
	void samplesWritten(RecordingSession session);
}
