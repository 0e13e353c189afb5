/*
 * Passes float blocks unchanged to the buffered downstream sink. It converts 16-bit shorts to
 * floats by dividing by 32768, so -32768 becomes -1.0 and 32767 about 0.99997. Both loops return
 * early once stopRequested is set.
 */
package com.softsynth;

public class SampleConverter extends BufferedFloatSink {
    public SampleConverter() {
    }

    public void process(float[] samples, int offset, int count) {
        int j = 0;
        for (; j < count; j++) {
            write(samples[j + offset]);
            if (BufferedFloatSink.stopRequested) {
                return;
            }
        }

    }

    public void writeShorts(short[] samples, int offset, int amount) {
        int i = 0;
        for (; i < amount; i++) {
            write((samples[i + offset]) / 32768F);
            if (BufferedFloatSink.stopRequested)
                return;
        }

    }
}
