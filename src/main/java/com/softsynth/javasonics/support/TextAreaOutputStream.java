/*
 * Sends bytes written to an OutputStream into an AWT TextArea, or to System.out when the TextArea
 * is null.
 */
package com.softsynth.javasonics.support;

import java.awt.TextArea;
import java.io.OutputStream;

/*
 * Provides an OutputStream that writes to a TextArea.
 */   
public class TextAreaOutputStream extends OutputStream {
    TextArea textArea;
    // Do not add a NEWLINE to last line.
    boolean newLinePending = false;

    public TextAreaOutputStream(TextArea textArea) {
        this.textArea = textArea;
    }

    public void write(int b) {
        String newText = "" + (char) b;
        if( textArea != null ) {
       		// Both CR and LF only set the pending flag, so a \r\n pair gives one line break. The
       		// break is written only when the next visible character arrives: "a\r\nb" shows as a,
       		// newline, b.
       		if( (b == '\n') || (b == '\r') )
       		{
       			newLinePending = true;
       		}
       		else
       		{
       			if( newLinePending )
       			{
       				textArea.appendText("\n");
       				newLinePending = false;
       			}
       			textArea.appendText( newText );
       		}
        } else {
            System.out.print(newText);
        }
    }

    /**
     * Bulk writes append the text directly, without the newline delay of write(int).
     */
    public void write(byte b[], int off, int len) {
        String newText = new String(b,off,len);
        if( textArea != null ) {
            textArea.append(newText);
        } else {
            System.out.print(newText);
        }
    }
}
