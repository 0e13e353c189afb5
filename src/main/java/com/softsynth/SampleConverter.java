package com.softsynth;

public class SampleConverter extends BufferedFloatSink {
    public SampleConverter() {
    }

    public void process(float[] samples, int n, int i) {
        int j = 0;
        for (; j < i; j++) {
            write(samples[j + n]);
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
