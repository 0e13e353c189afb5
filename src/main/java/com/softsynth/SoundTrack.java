/*
 * Holds a byte track that is edited by layering instead of copying. insertGap wraps the current
 * ByteStore in an InsertStore, and an overwrite away from the end wraps it in an OverwriteStore
 * built with a fresh memory store. editCount counts those layers, and compact flattens them into
 * one new MemoryByteStore. write and overwrite create the store on first use, and each public
 * method synchronizes on the instance.
 */
package com.softsynth;

import com.softsynth.javasonics.LoopControl;

public class SoundTrack implements ByteTrack {
    /**
     * Null until the first write or overwrite, and null again after clear. size reports 0 while it
     * is null.
     */
    private ByteStore track;

    /**
     * Layers added since the last compact. Zero lets compact skip the copy.
     */
    private int editCount;

    private static String[] strings;

    public SoundTrack() {
        editCount = 0;
    }

    ByteStore newBuffer() {
        return new MemoryByteStore();
    }

    public synchronized void write(byte[] buffer, int start, int numBytes) {
        if (track == null) {
            track = newBuffer();
        }
        track.write(buffer, start, numBytes);
    }

    public synchronized void read(int offset, byte[] buffer, int start,
            int numBytes) {
        // Expects a store to exist, that is, after a write or overwrite and before clear.
        track.read(offset, buffer, start, numBytes);
    }

    public synchronized int size() {
        return track == null ? 0 : track.size();
    }

    public synchronized void clear() {
        if (track != null) {
            // The store is cleared and then dropped, so the next write starts a fresh
            // MemoryByteStore.
            track.clear();
            track = null;
        }
    }

    public synchronized void insertGap(int offset, int length) {
        int interrupted = InterruptState.interrupted;
        LoopControl.log(1, (new StringBuffer()).append(strings[2]).append(offset)
                .append(strings[0]).append(length).append("").toString());
        // The InsertStore is built from the current track with a gap of length bytes at offset. No
        // data is copied until compact.
        InsertStore stream = new InsertStore(track, offset, length);
        editCount++;
        track = stream;
        if (AbstractFloatSink.sampleCount != 0) {
            InterruptState.interrupted = interrupted + 1;
        }
    }

    public synchronized void overwrite(int offset, byte[] buffer, int start,
            int numBytes) {
        if (track == null) {
            track = newBuffer();
        }
        // Overwriting exactly at the end is an append, so it goes straight to the current store
        // with no new layer.
        if (offset == size()) {
            track.write(buffer, start, numBytes);
            if (InterruptState.interrupted == 0)
                return;
        }
        OverwriteStore stream = null;
        // The top layer is reused only when it is an OverwriteStore whose getStart() equals
        // offset. Any other case adds a new layer.
        if (track instanceof OverwriteStore) {
            stream = (OverwriteStore) track;
            if (offset != stream.getStart()) {
                stream = null;
            }
        }
        if (stream == null) {
            LoopControl.log(1, (new StringBuffer()).append(strings[1]).append(offset)
                    .append(strings[0]).append(numBytes).append("")
                    .toString());
            // The new layer is built from the current track, a fresh memory store and offset, and
            // it counts as one more edit.
            stream = new OverwriteStore(track, newBuffer(),
                    offset);
            editCount++;
            track = stream;
        }
        stream.overwrite(buffer, start, numBytes);
    }

    public synchronized void compact() {
        if (editCount > 0) {
            ByteStore copy = newBuffer();
            byte[] chunk = new byte[1024];
            // Copies the layered track front to back in 1024-byte pieces. For example, a 2500-byte
            // track is copied as 1024, 1024 and 452.
            for (int remaining = track.size(), position = 0; remaining > 0;) {
                int n = remaining >= chunk.length ? chunk.length : remaining;
                track.read(position, chunk, 0, n);
                copy.write(chunk, 0, n);
                remaining -= n;
                position += n;
                if (InterruptState.interrupted != 0) {
                    break;
                }
            }

            editCount = 0;
            // The layered store is cleared only after the copy is done, then replaced by the flat
            // copy.
            track.clear();
            track = copy;
        }
    }

    static {
        // Builds the three text fragments used in the insertGap and overwrite log lines by XOR-ing
        // each character with a key that repeats every five positions.
        String[] values = new String[3];
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 48
                    : ((i % 5) == 1 ? 52
                            : ((i % 5) == 2 ? 102
                                    : ((i % 5) == 3 ? 13 : 1)))));
            i++;
        } while (i < chars.length);

        values[0] = new String(chars).intern();
        chars = "".toCharArray();
        int l = 0;
        if (chars.length > 0) do {
            chars[l] = (char) (chars[l] ^ ((l % 5) == 0 ? 48
                    : ((l % 5) == 1 ? 52
                            : ((l % 5) == 2 ? 102
                                    : ((l % 5) == 3 ? 13 : 1)))));
            l++;
        } while (l < chars.length);

        values[1] = new String(chars).intern();
        chars = "".toCharArray();
        int k1 = 0;
        if (chars.length > 0) do {
            chars[k1] = (char) (chars[k1] ^ ((k1 % 5) == 0 ? 48
                    : ((k1 % 5) == 1 ? 52
                            : ((k1 % 5) == 2 ? 102
                                    : ((k1 % 5) == 3 ? 13 : 1)))));
            k1++;
        } while (k1 < chars.length);

        values[2] = new String(chars).intern();
        strings = values;
    }
}
