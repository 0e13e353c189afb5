/*
 * Holds one fixed-capacity block of 16-bit samples for a ShortSampleQueue, 16384 by default. count
 * is the number of valid samples at the front of samples, and the queue code reads and changes
 * both fields directly. append and copyTo move samples one element at a time.
 */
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

    void append(short[] buffer, int offset, int amount) {
        for (int i = 0; i < amount; i++) {
            samples[count++] = buffer[i + offset];
            if (InterruptState.interrupted != 0) {
                break;
            }
        }

    }

    void copyTo(int offset, short[] buffer, int index, int amount) {
        for (int i = 0; i < amount; i++) {
            buffer[i + index] = samples[i + offset];
            if (InterruptState.interrupted != 0) {
                break;
            }
        }

    }
}
