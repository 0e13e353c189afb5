/*
 * Stores a growing sequence of 16-bit samples as a Vector of SampleChunk blocks, adding a new
 * 16384-sample chunk whenever the last one is full. Reads walk the chunks while tracking where
 * each one starts. sampleCount holds the total that getFill reports, and subclasses adjust it
 * through addSamples. start empties the queue, and capacity is only stored and returned.
 */
package com.softsynth;

import java.util.Enumeration;
import java.util.Vector;

public class ShortSampleQueue implements SampleStream {
    int capacity;

    Vector chunks;

    int sampleCount;

    private static String strings;

    public ShortSampleQueue() {
        capacity = 16384;
        sampleCount = 0;
        chunks = new Vector();
    }

    protected void addSamples(int num) {
        sampleCount += num;
    }

    /**
     * Returns 0 when there are no chunks, so the first write allocates one.
     */
    private int lastChunkFreeSpace() {
        return chunks.size() != 0 ? ((SampleChunk) chunks.lastElement())
                .available() : 0;
    }

    public synchronized void write(short[] samples, int offset, int amount) {
        int source = offset;
        int remaining = amount;
        while (remaining > 0) {
            if (lastChunkFreeSpace() == 0) {
                chunks.addElement(new SampleChunk(this));
            }
            SampleChunk s = (SampleChunk) chunks.lastElement();
            // Takes the smaller of what is left and the room in the last chunk, so a chunk is
            // filled completely before another is added.
            int n = s.available() >= remaining ? remaining : s.available();
            s.append(samples, source, n);
            remaining -= n;
            source += n;
            if (InterruptState.interrupted != 0) {
                break;
            }
        }

        addSamples(amount);
    }

    public synchronized void readAt(int offset, short[] samples, int index,
            int amount) {
        int position = offset;
        int target = index;
        int remaining = amount;
        Enumeration e = chunks.elements();
        int chunkStart = 0;
        while (remaining > 0 && e.hasMoreElements()) {
            SampleChunk s = (SampleChunk) e.nextElement();
            // n is how many of this chunk's samples lie at or after position. A value of zero or
            // less means the read starts in a later chunk. Example: with two chunks of 100 and
            // offset 150, the first gives n = 100 - 150 = -50 and is skipped, and the second gives
            // 100 - (150 - 100) = 50.
            int n = (s.count - (position - chunkStart));
            if (n > 0) {
                n = n >= remaining ? remaining : n;
                s.copyTo(position - chunkStart, samples, target, n);
                remaining -= n;
                position += n;
                target += n;
            }
            chunkStart += s.count;
            if (InterruptState.interrupted != 0) {
                break;
            }
        }

        // Samples still owed here mean the requested range ran past the stored data. The exception
        // message ends with how many were missing.
        if (remaining > 0) {
            throw new RuntimeException((new StringBuffer()).append(strings).append(remaining)
                    .toString());
        }
    }

    public int getFill() {
        return sampleCount;
    }

    public synchronized void start() {
        chunks.removeAllElements();
        sampleCount = 0;
    }

    public void stop() {
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int amount) {
        capacity = amount;
    }

    static {
        // Builds the message prefix for readAt's exception by XOR-ing each character with a key
        // that repeats every five positions.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 65
                    : ((i % 5) == 1 ? 125
                            : ((i % 5) == 2 ? 27
                                    : ((i % 5) == 3 ? 87 : 65)))));
            i++;
        } while (i < chars.length);

        strings = (new String(chars)).intern();
    }
}
