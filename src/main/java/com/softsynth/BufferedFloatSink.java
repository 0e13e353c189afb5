/*
 * Collects floats written one at a time into a fixed-size buffer (256 by default) and passes each
 * full block to a downstream FloatSink. That sink must be set with setSink before the first flush.
 * finish pushes out any partial block, then finishes the sink.
 */
package com.softsynth;

public abstract class BufferedFloatSink implements FloatSink {
    private FloatSink sink;

    private float[] buffer;

    private int count;

    public static boolean stopRequested;

    public BufferedFloatSink() {
        this(256);
    }

    public BufferedFloatSink(int n) {
        buffer = new float[n];
    }

    public void write(float f) {
        buffer[count++] = f;
        if (count == buffer.length) {
            flushBuffer();
        }
    }

    private void flushBuffer() {
        int pending = count;
        // count is cleared before the hand-off, so the next write starts filling the buffer again
        // from index 0.
        count = 0;
        sink.process(buffer, 0, pending);
    }

    public void finish() {
        if (count > 0) {
            flushBuffer();
        }
        sink.finish();
    }

    public FloatSink getSink() {
        return sink;
    }

    public void setSink(FloatSink val) {
        sink = val;
    }

    public abstract void process(float[] samples, int offset, int count);
}
