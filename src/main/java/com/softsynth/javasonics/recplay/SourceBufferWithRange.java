/*
 * Extends SourceBuffer with a queue picked from four types by the editable and sharing flags, and
 * adds in-place editing. readAt can replace samples at any offset up to the fill, not only append.
 * setRange removes a span when the source is a ShortEditor. afterWrite is an empty hook called
 * after each in-place change.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.EditableShortSampleQueue;
import com.softsynth.SampleStream;
import com.softsynth.SharedEditableShortSampleQueue;
import com.softsynth.SharedShortSampleQueue;
import com.softsynth.ShortEditor;
import com.softsynth.ShortSampleQueue;
import com.softsynth.javasonics.LoopControl;

public class SourceBufferWithRange
extends SourceBuffer
{
/*
**    Sample buffer whose source may support in-place editing of samples.
*/

	private static String[] text = { decode(""), decode("") };

	/**
	 * Same XOR scheme as SourceBuffer's decode, with a different five-value key.
	 */
	private static String decode (String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0: key = 127; break;
				case 1: key = 96; break;
				case 2: key = 46; break;
				case 3: key = 13; break;
				default: key = 88; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public SourceBufferWithRange (int capacity, boolean editable, boolean possibleSharing)
	{
		super(createSource(editable, possibleSharing), capacity);
		setEditable(editable);
	}

	/* Pick a queue type that supports the requested editing and sharing. */
	private static SampleStream createSource (boolean editable, boolean possibleSharing)
	{
		if (editable) {
			if (possibleSharing) {
				return new SharedEditableShortSampleQueue();
			} else {
				return new EditableShortSampleQueue();
			}
		} else {
			if (possibleSharing) {
				return new SharedShortSampleQueue();
			} else {
				return new ShortSampleQueue();
			}
		}
	}

	protected void afterWrite()
	{
	}

	/**
	 * Removes the span from start up to but not including end, so start 100 and end 250 drop 150
	 * samples. Sources that are not a ShortEditor are left unchanged.
	 */
	public void setRange (int start, int end)
	{
		if (source instanceof ShortEditor) {
			((ShortEditor)source).removeRange(start, end - start);
			afterWrite();
		}
	}

    public synchronized void readAt (int offset, short samples[], int start, int length) {
        // An offset past the end is logged and clamped to the fill, which turns the write into an
        // append.
        if (offset > source.getFill()) {
            LoopControl.log(0,
                    text[0] + offset + text[1] + source.getFill());
            // pin offset to the end of the data already buffered.
            offset = source.getFill();
        }
        // When the offset is inside the data, up to length existing samples are replaced. This
        // branch casts to ShortEditor, so it needs an editing source. With fill 1000, offset 900
        // and length 200, 100 samples are removed and 200 inserted, leaving 1100.
        if (offset == source.getFill()) {
            write(samples, start, length);
        } else {
            ((ShortEditor)source).removeRange(offset, Math.min(length, source.getFill() - offset));
            ((ShortEditor)source).insertRange(offset, samples, start, length);
            afterWrite();
        }
        // Listeners receive the offset after any clamping, not the one requested.
        notifyWritten(offset, length);
    }

}
