/*
 * Loads a button sprite image from a stream and cuts it into ImageButton and SkinButton objects,
 * one per transport state row. The constructor reads the whole stream into bytes and waits on a
 * MediaTracker until the toolkit has decoded them. It then wraps the result in a SpriteSheet, and
 * each getter asks that sheet for the frames of one row, so the constructor must finish before any
 * button is built.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.ImageButton;
import com.softsynth.SpriteSheet;
import com.softsynth.gui.SkinButton;
import com.softsynth.javasonics.Dialog;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ButtonSkin extends Component {

    private Image image;
    /**
     * Built once by the constructor from the decoded image and used by every button getter.
     */
    protected SpriteSheet images;
    /**
     * Row indices into the sprite image, passed to SpriteSheet.getFrames together with rows and a
     * frame count of 4.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_RECORDING = 3;
    public static final int STATE_DISABLED = 4;
    public int rows = 4;
    /**
     * Messages for the load error and the missing-stream exception, built by decode when the class
     * initializes.
     */
    private static String[] text = { decode( "" ), decode( "" ) };

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int index = 0; index < chars.length; index++ ) {
            int key;
            switch( index % 5 ) {
                case 0: key = 116; break;
                case 1: key = 112; break;
                case 2: key = 69; break;
                case 3: key = 55; break;
                default: key = 120; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String( chars ).intern();
    }

    public ButtonSkin( Component comp, InputStream stream ) throws IOException {
        // A null stream is refused at once, before any image or sprite sheet exists.
        if (stream == null)
            throw new RuntimeException( text[1] );

        rows = 4;
        image = loadImage( this, stream );
        images = new SpriteSheet( comp, image );
    }

    public ImageButton getPlayButton() {
        // Each call builds a new button from the frames of one state row; the play button takes
        // the stopped row.
        return new ImageButton( images.getFrames( STATE_STOPPED, rows, 4 ) );
    }

    public ImageButton getStopButton() {
        return new ImageButton( images.getFrames( STATE_PLAYING, rows, 4 ) );
    }

    public ImageButton getRecordButton() {
        return new ImageButton( images.getFrames( STATE_RECORDING, rows, 4 ) );
    }

    public ImageButton getPauseButton() {
        return new ImageButton( images.getFrames( STATE_PAUSED, rows, 4 ) );
    }

    public SkinButton createStopButton() {
        // Same frames as getStopButton, wrapped as a SkinButton instead.
        return new SkinButton( images.getFrames( STATE_PLAYING, rows, 4 ) );
    }

    protected static byte[] readAllBytes( InputStream stream )
            throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        // read returns -1 only at end of stream, so the loop ends there and the data is copied in
        // chunks of up to 1024 bytes.
        while( (count = stream.read( buffer )) >= 0 ) {
            output.write( buffer, 0, count );
        }
        return output.toByteArray();
    }

    protected static Image loadImage( Component comp, InputStream stream ) throws IOException {
        byte[] bytes = readAllBytes( stream );
        Image image = null;
        try {
            MediaTracker tracker = new MediaTracker( comp );
            image = Toolkit.getDefaultToolkit().createImage( bytes );
            tracker.addImage( image, 0 );
            // waitForAll blocks until the image has loaded, so SpriteSheet receives a fully
            // decoded image rather than one still loading.
            tracker.waitForAll();
        } catch (Exception e) {
            // On any failure the error is shown and the method still returns, giving null if
            // createImage was not reached, or else the image as far as it got.
            Dialog.showError( text[0], e );
        }
        return image;
    }
}
