package com.softsynth;

class SampleChunk {
    short[] samples;

    int count;

    private final ShortSampleQueue owner;

    SampleChunk(ShortSampleQueue queue) {
        this(queue, 16384);
    }

    SampleChunk(ShortSampleQueue owner, int amount) {
        this.owner = owner;
        samples = new short[amount];
        this.count = 0;
    }

    int available() {
        return samples.length - count;
    }

    void append(short[] buffer, int amount, int offset) {
        for (int i = 0; i < offset; i++) {
            samples[count++] = buffer[i + amount];
            if (InterruptState.interrupted != 0) {
                break;
            }
        }

    }

    void copyTo(int offset, short[] buffer, int amount, int index) {
        for (int i = 0; i < index; i++) {
            buffer[i + amount] = samples[i + offset];
            if (InterruptState.interrupted != 0) {
                break;
            }
        }

    }
}
