/*
 * Adds in-place editing to ShortSampleQueue. removeRange cuts a span of samples out of the chunk
 * list, and insertRange splices new samples in at any position. Each finds the affected chunk by
 * summing chunk counts from the front, then corrects the total through addSamples. Both are
 * synchronized with the inherited write and readAt, so edits and reads do not interleave.
 */
package com.softsynth;

public class EditableShortSampleQueue extends ShortSampleQueue implements ShortEditor
{
    public EditableShortSampleQueue()
    {
    }

    /**
     * Expects offset below getFill() and offset + amount no greater than it. The scan stops at the
     * first chunk whose end passes offset, leaving s as that chunk, chunkStart as its first
     * position and num as its end.
     */
    public synchronized void removeRange(int offset, int amount)
    {
        int interrupted = InterruptState.interrupted;
        SampleChunk s = null;
        int chunkStart = 0;
        int i = 0;
        int num = 0;
        while (i < chunks.size())
        {
            SampleChunk chunk = (SampleChunk)chunks.elementAt(i++);
            int start = num;
            num += chunk.count;
            if (num > offset)
            {
                s = chunk;
                chunkStart = start;
                break;
            }
        }

        if (num > offset + amount)
        {
            // the range lies inside one chunk: move its tail down over the gap
            int tailStart = (offset + amount) - chunkStart;
            int rangeStart = offset - chunkStart;
            int tailLength = s.count - tailStart;
            if (tailLength > 0)
            {
                System.arraycopy(s.samples, tailStart, s.samples, rangeStart, tailLength);
            }
            s.count -= amount;
            if (s.count != 0)
            {
                addSamples(0 - amount);
                return;
            }
            chunks.removeElement(s);
            if (interrupted == 0)
            {
                addSamples(0 - amount);
                return;
            }
            AbstractFloatSink.sampleCount++;
        }
        // Otherwise the range runs past this chunk. Its samples from offset to its end are dropped
        // by shortening count, and the rest is taken from the chunks that follow.
        int removedFromFirst = num - offset;
        s.count -= removedFromFirst;
        int remaining = amount - removedFromFirst;
        // i is not advanced because removing a chunk shifts the next one into slot i. Whole chunks
        // no larger than remaining are dropped.
        while (i < chunks.size())
        {
            s = (SampleChunk)chunks.elementAt(i);
            if (s.count > remaining)
            {
                break;
            }
            chunks.removeElement(s);
            remaining -= s.count;
            if (interrupted != 0)
            {
                break;
            }
        }

        // The last, partly covered chunk loses its first remaining samples by shifting the rest to
        // the front, and it is removed if nothing is left.
        if (remaining > 0)
        {
            int tail = s.count - remaining;
            if (tail > 0)
            {
                System.arraycopy(s.samples, remaining, s.samples, 0, tail);
            }
            s.count -= remaining;
            if (s.count == 0)
            {
                chunks.removeElement(s);
            }
        }
        addSamples(0 - amount);
    }

    public synchronized void insertRange(int offset, short[] samples, int index, int amount)
    {
        int interrupted = InterruptState.interrupted;
        // Inserting exactly at the end is a plain append through write.
        if (offset == getFill())
        {
            write(samples, index, amount);
            if (interrupted == 0)
            {
                return;
            }
        }
        SampleChunk s = null;
        int chunkStart = 0;
        int j = 0;
        int num = 0;
        while (j < chunks.size())
        {
            SampleChunk chunk = (SampleChunk)chunks.elementAt(j++);
            int start = num;
            num += chunk.count;
            // Uses >= so that an offset equal to a chunk's end selects that chunk rather than the
            // next one.
            if (num >= offset)
            {
                s = chunk;
                chunkStart = start;
                break;
            }
        }

        if (offset > chunkStart)
        {
            // move the part after the insertion point into a chunk of its own
            int tailLength = num - offset;
            // The tail chunk is sized to exactly tailLength, so it is full, while s keeps the
            // head. Example: count 100, chunkStart 0, inserting 50 at offset 40 leaves 40 in s and
            // 60 in the tail. s then takes all 50 into its spare space and ends at 90.
            SampleChunk tail = new SampleChunk(this, tailLength);
            chunks.insertElementAt(tail, j);
            int headLength = offset - chunkStart;
            tail.append(s.samples, offset - chunkStart, tailLength);
            s.count = headLength;
        }
        // When offset sits at the found chunk's start, an empty chunk is inserted in front of it
        // so the new samples come before its data. j then points just past that new chunk.
        if (offset <= chunkStart || interrupted != 0)
        {
            j--;
            s = new SampleChunk(this);
            chunks.insertElementAt(s, j++);
        }
        int remaining = amount;
        int source = index;
        // Spare space in s is filled first. Any overflow goes into new chunks inserted at j in
        // order, keeping the inserted samples contiguous and ahead of the tail.
        if (s.available() > 0)
        {
            int n = s.available() >= remaining ? remaining : s.available();
            s.append(samples, source, n);
            remaining -= n;
            source += n;
        }
        while (remaining > 0)
        {
            SampleChunk chunk = new SampleChunk(this);
            chunks.insertElementAt(chunk, j++);
            int n = chunk.available() >= remaining ? remaining : chunk.available();
            chunk.append(samples, source, n);
            remaining -= n;
            source += n;
            if (interrupted != 0)
            {
                break;
            }
        }

        addSamples(amount);
    }
}
