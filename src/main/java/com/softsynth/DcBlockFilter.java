package com.softsynth;

public class DcBlockFilter extends BufferedFloatSink {
    float coefficient;

    float prevOutput;

    float prevInput;

    boolean initialized;

    public DcBlockFilter() {
        coefficient = 0.9996F;
        prevOutput = 0.0F;
        prevInput = 0.0F;
        initialized = false;
    }

    public void process(float[] samples, int n, int j) {
        if (!initialized) {
            if (j > 0) {
                prevInput = samples[n];
            }
            initialized = true;
        }
        int i = 0;
        for (; i < j; i++) {
            float f = samples[i + n];
            float f2 = (f - prevInput) + coefficient * prevOutput;
            write(f2);
            prevInput = f;
            prevOutput = f2;
            if (BufferedFloatSink.stopRequested) {
                return;
            }
        }

    }

    public void finish() {
        super.finish();
        prevOutput = 0.0F;
        prevInput = 0.0F;
        initialized = false;
    }
}
