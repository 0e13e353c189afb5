/*
 * Removes a constant offset from a float stream with a one-pole high-pass filter, output = input -
 * previous input + 0.9996 * previous output. Each result goes out through the inherited buffered
 * write. Filter state carries over between process calls, and finish resets it.
 */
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

    public void process(float[] samples, int offset, int count) {
        if (!initialized) {
            // Seeding prevInput with the first sample makes the first output 0 instead of a jump
            // equal to that sample.
            if (count > 0) {
                prevInput = samples[offset];
            }
            initialized = true;
        }
        int i = 0;
        for (; i < count; i++) {
            float input = samples[i + offset];
            float output = (input - prevInput) + coefficient * prevOutput;
            write(output);
            prevInput = input;
            prevOutput = output;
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
