/*
 * Draws a player's samples as a waveform, with the selection tinted over it and a cursor at the
 * seek position, and turns mouse presses, drags and releases into selection changes or a popup
 * menu. paint first calls refresh, which uses size, sample count and recording state to decide
 * whether to recompute the per-pixel envelope and re-render an offscreen image. It then copies
 * that image and draws the selection and cursor on top. The mouse handlers call seekTo, which
 * writes start and stop times into the Player, and an optional RedrawThread is notified after each
 * change.
 */
package com.softsynth.javasonics.recplay;

import com.softsynth.JavaVersion;
import com.softsynth.javasonics.Dialog;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class PlayerWaveformView extends SeekBar {

    /**
     * Height used by scaleY; set from the bounds just before each drawing pass.
     */
    private int cachedHeight;          // cached height for drawing
    private Player player;             // current audio player
    /**
     * Per-pixel minimum and maximum from the buffer's envelope snapshot; null when there are fewer
     * samples than pixels, which makes renderBuffer draw single samples instead.
     */
    private short[] minSamples;        // quantized low-water marks
    private short[] maxSamples;        // quantized high-water marks
    private Image buffer;                // double-buffer image
    private int bufferWidth = -1;      // width of cached buffer
    private int bufferHeight = -1;     // height of cached buffer
    /**
     * Sample count seen by the last updateSamples; a drop forces a full rebuild, while a rise only
     * triggers a redraw.
     */
    private int lastSampleCount = -1;  // number of samples rendered in buffer
    private boolean lastEnabled = false; // was it enabled last time we drew?
    private Color cursorColor = new Color( 240, 200, 100 ); // playback cursor
    private Color selectionColor;       // tinted region of displayed samples
    /**
     * Where the last press happened; seekTo keeps mouseX as the fixed end of the selection while
     * dragging.
     */
    private int mouseX = 0, mouseY = 0; // current mouse position
    private boolean needsRebuild = false; // do we need to recreate the display?
    private long lastPaintTime = System.currentTimeMillis() - 400;
    private PopupMenuFactory menuFactory;
    private PopupMenu popupMenu;        // menu last added to the parent
    private final PlayerWaveformView owner = this;
    /**
     * Stays null when the constructor does not start a redraw thread, and notifyUpdater then does
     * nothing.
     */
    RedrawThread updater = null;

    private Color backgroundColor = Color.white;
    private Color foregroundColor = Color.black;

    /*
     * True on Java versions before 1.6, where the selection
     * is drawn in XOR mode instead of with a translucent color.
     */
    private boolean xorMode;

    /**
     * Default value and property name read by the constructor, built by decode when the class
     * initializes.
     */
    private static String[] text = { decode( "" ), decode( "" ) };

    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int index = 0; index < chars.length; index++ ) {
            int key;
            switch( index % 5 ) {
                case 0: key = 120; break;
                case 1: key = 26; break;
                case 2: key = 82; break;
                case 3: key = 40; break;
                default: key = 115; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String( chars ).intern();
    }

    public PlayerWaveformView() {
        // When the property is unset, getProperty returns text[0], which always contains itself,
        // so the thread starts; otherwise it starts only if the value contains text[0].
        if( (System.getProperties().getProperty( text[1], text[0] ).indexOf( text[0] ) >= 0) ) {
            updater = new RedrawThread( this );
            updater.start();
        }

        backgroundColor = getBackground();
        foregroundColor = getForeground();

        // Before 1.6 the selection color is opaque and painted in XOR mode; later versions draw a
        // color with alpha 128 in normal mode.
        xorMode = JavaVersion.getVersion() < 1.6;
        if( xorMode ) {
            selectionColor = new Color( 150, 200, 240 );
        }
        else {
            selectionColor = new Color( 100, 150, 240, 128 );
        }
    }

    /** Move the cursor to where the player is. */
    void followPlayer() {
        // The position is a fraction of the duration, so for a 4 s buffer at 1 s it becomes 0.25;
        // with no duration there is nothing to divide by, so it only repaints.
        if( (player != null) && (player.getDuration() > 0) ) setPosition( positionOf( player ) / player.getDuration() );
        else repaint();
    }

    void notifyUpdater() {
        if( updater != null ) updater.requestRedraw();
    }

    public void setPlayer( Player player ) {
        this.player = player;
        // Forces the next paint to recompute the envelope and re-render, even when size and sample
        // count are unchanged.
        needsRebuild = true;
        repaint();
    }

    public double positionOf( Player player ) {
        return player.getCurrentTime();
    }

    private int sampleCount() {
        if( player == null ) return 0;
        SampleBuffer buffer = player.getSampleBuffer();
        if( buffer == null ) return 0;
        return buffer.getLength();
    }

    private void updateSamples() {
        minSamples = null;
        maxSamples = null;

        // do we have any room to draw?
        int baseWidth = bounds().width;
        // Leaving the arrays null here makes renderBuffer fall back to drawSamples.
        if( baseWidth <= 0 ) return;

        // do we have at least one sample per pixel?
        int sampleCount = sampleCount();
        lastSampleCount = sampleCount;
        // For example, 300 samples in a 400-pixel view keep the arrays null, while 4000 samples
        // get a 400-column snapshot.
        if( sampleCount < baseWidth ) return;

        if( player != null ) {
            SampleBuffer buffer = player.getSampleBuffer();
            if( buffer != null ) {
                EnvelopeData snapshot = buffer.getSnapshot( baseWidth );
                minSamples = snapshot.minValues;
                maxSamples = snapshot.maxValues;
            }
        }

    }

    public void paintBackground( Graphics g ) {
        lastEnabled = isEnabled();
        g.setColor( lastEnabled ? backgroundColor : backgroundColor.darker() );
        g.fillRect( 0, 0, bounds().width, bounds().height );
        g.setColor( foregroundColor );
        g.drawRect( 0, 0, bounds().width - 1, bounds().height - 1 );
    }

    private void renderBuffer() {
        int width = bounds().width;
        int height = bounds().height;
        // The size is clamped to at least 8 by 8 so that createImage still gets a real size while
        // the component has none.
        if( width < 8 ) width = 8;
        if( height < 8 ) height = 8;
        if( (buffer != null)
                || (width != bufferWidth)
                || (height != bufferHeight) ) {
            buffer = createImage( width, height );
        }
        // createImage can return null before the component is displayable; paint then draws only
        // the background.
        if( buffer == null ) return; // try again later

        Graphics ourGraphics = buffer.getGraphics();

        paintBackground( ourGraphics );

        ourGraphics.setColor( foregroundColor );
        if( player == null ) {
            ourGraphics.drawString("", 10, 15);
        } else if( minSamples == null ) {
            // Fewer samples than pixels, so draw them one by one.
            drawSamples( ourGraphics );
        } else {
            drawWaveform( ourGraphics );
        }

        ourGraphics.dispose();
        // Save so we know when we need to render again.
        bufferWidth = width;
        bufferHeight = height;
        lastPaintTime = System.currentTimeMillis();
    }

    private boolean isRecording() {
        if( player == null ) return false;
        else return (player.getState() == Player.STATE_RECORDING);
    }

    private boolean needsRedraw() {
        boolean result = false;
        // A pending rebuild, a missing image, a width change or a shrinking count rebuilds and
        // clears the flag; recording or a growing count also redraws on every paint, but leaves
        // the flag alone.
        if( needsRebuild
                || (buffer == null)
                || (bounds().width != bufferWidth)
                || (sampleCount() < lastSampleCount) ) {
            result = true;
            needsRebuild = false;
        } else if( isRecording() || (sampleCount() > lastSampleCount) ) {
            result = true;
        }
        return result;
    }

    /**
     * Height and enabled state affect only the rendering, not the envelope, so refresh re-renders
     * without fetching samples again.
     */
    private boolean sizeChanged() {
        return (bounds().height != bufferHeight)
                || (isEnabled() != lastEnabled);
    }

    private void refresh() {
        if( needsRedraw() ) {
            updateSamples();
            renderBuffer();
        } else if( sizeChanged() ) {
            // Maybe we need to rebuild the image.
            renderBuffer();
        }
    }

    /**
     * Scale and invert low and high sample values
     * and draw a line for each pixel column.
     */
    private void drawWaveform( Graphics g ) {
        int index;
        int topY, bottomY;
        short lowSample, highSample;
        this.cachedHeight = bounds().height;
        // Each column gets one vertical line from the scaled minimum to the scaled maximum; scaleY
        // inverts, so the minimum lands lower on screen.
        for( index = 0; index < minSamples.length; index++ ) {
            lowSample = minSamples[index];
            highSample = maxSamples[index];
            topY = scaleY( lowSample );
            bottomY = scaleY( highSample );
            g.drawLine( index, topY, index, bottomY );
        }
    }

    private void drawSamples( Graphics g ) {
        int x, y;
        int oldY, oldX;
        double pixelsPerSample;
        short[] shorts;
        if( player == null) return;
        SampleBuffer buffer = player.getSampleBuffer();
        if( buffer == null ) return;
        int sampleCount = buffer.getLength();
        // Fewer than four samples draw nothing.
        if (sampleCount < 4) return;
        // For example, 200 samples across 400 pixels gives 2 pixels per sample, so sample 50 lands
        // at x = 100.
        pixelsPerSample = (double)(bounds().width) / (double) sampleCount;
        this.cachedHeight = bounds().height;
        shorts = new short[sampleCount];
        buffer.readInto(0, shorts, 0, sampleCount);
        oldX = 0;
        oldY = scaleY( shorts[0] );
        for(int index = 1; index<sampleCount; index++) {
            x = (int)(index * pixelsPerSample );
            y = scaleY( shorts[index] );
            g.drawLine( oldX, oldY, x, y );
            oldX = x;
            oldY = y;
        }
    }
    /**
     * Scale and invert sample s to fit in available window.
     */
    private int scaleY( int s ) {
        // Maps the signed 16-bit range onto the height with zero at the middle; with height 100,
        // 16384 gives 50 - 25 = 25 and -32768 gives 50 + 50 = 100.
        return (this.cachedHeight >> 1) - ((s * this.cachedHeight) >> 16);
    }

    /**
     * Draw a tinted background showing selected region of the waveform.
     */
    private void drawSelection( Graphics g ) {
        int startX, endX;
        if( player == null ) return;
        // Start and stop times become fractions of the duration and then x positions; nothing is
        // drawn unless the stop lies to the right of the start.
        startX = fractionToX( player.getStartTime() / player.getDuration() );
        endX = fractionToX( player.getStopTime() / player.getDuration() );
        if( endX > startX ) {
            if( xorMode ) {
                g.setXORMode( Color.white );
            }
            g.setColor(  selectionColor );
            g.fillRect( startX, 0, endX-startX, bounds().height );
            if( xorMode ) {
                // XOR mode is left right after the fill, so the cursor and later drawing use
                // normal painting.
                g.setPaintMode();
            }
        }
    }

    private void drawCursor( Graphics g, double position ) {
        int height, outerY;
        int lineWidth = 3;
        // The x comes from the seek bar position, which followPlayer and onRelease set.
        int midX = fractionToX( getPosition() );
        height = bounds().height;
        // With height 80, the 3-pixel-wide marks are 20 pixels tall at top and bottom, joined by a
        // 1-pixel line.
        outerY = height >> 2; // use 1/4 of pane for cursor hash
        g.setColor( cursorColor );
        g.fillRect( midX-(lineWidth >> 1), 0, lineWidth, outerY );
        g.fillRect( midX, outerY, 1, height - outerY );
        g.fillRect( midX-(lineWidth >> 1), height - outerY, lineWidth, height );
    }

    public void update( Graphics g ) {
        // Skips clearing the background first, because paint covers the whole area from the
        // offscreen image.
        paint( g );
    }

    public void paint(Graphics g) {
        // refresh must run first so that the image matches the current size and samples before it
        // is copied.
        refresh();
        if( buffer == null) {
            paintBackground( g );
        } else {
            g.drawImage(buffer, 0, 0, this);
        }

        // Selection and cursor are drawn on screen, not into the buffer, so moving them needs no
        // re-render.
        drawSelection( g );
        drawCursor( g, getPosition() );
    }

    private void seekTo( int newX ) {
        // Clip to allowable range.
        boolean atStart = false;
        boolean atEnd = false;
        // A point left of 0 or past the width is clamped and flagged, so that end takes the exact
        // time instead of the aligned one.
        if( newX < 0 ) {
            atStart = true;
            newX = 0;
        }
        else if( newX > bounds().width ) {
            atEnd = true;
            newX = bounds().width;
        }

        int startX, endX;
        // The press point and the current point are put in order, so dragging left gives the same
        // selection as dragging right.
        if( newX > mouseX ) {
            startX = mouseX;
            endX = newX;
        } else {
            startX = newX;
            endX = mouseX;
        }

        // A drag of two pixels or less collapses to an empty selection; for example, a press at 10
        // dragged to 12 gives start and end both at 10.
        if( endX <= (startX + 2) ) endX = startX;

        if( player == null ) return;
        int oldMarkStart = player.getStartIndex();
        double markStart;
        // Ends away from the edges go through alignIndex with a block of 2048, while a clamped end
        // keeps the exact time at x = 0 or at the full width.
        if( atStart ) {
            markStart = timeAt( startX );
        } else {
            markStart = alignedTimeAt( startX );
        }
        player.setStartTime( markStart );

        int oldMarkEnd = player.getStopIndex();
        double markEnd;
        if( atEnd ) {
            markEnd = timeAt( endX );
        } else {
            markEnd = alignedTimeAt( endX );
        }
        player.setStopTime( markEnd );

        // Repaints only when the start or stop frame index actually changed, so moves that map to
        // the same indices cause no redraw.
        if((oldMarkStart != player.getStartIndex()) || (oldMarkEnd != player.getStopIndex())) {
            repaint();
            notifyUpdater();
        }
    }

    private double timeAt( int x ) {
        // For example, a fraction of 0.5 of a 44100-frame buffer gives frame 22050, which
        // indexToTime turns into seconds.
        int offset = (int) (xToFraction( x ) * player.getSampleBuffer().getLength());
        return player.getSampleBuffer().indexToTime( offset );
    }

    private double alignedTimeAt( int x ) {
        int offset = (int) (xToFraction( x ) * player.getSampleBuffer().getLength());
        int alignedOffset = player.getSampleBuffer().alignIndex( offset, 2048 );
        return player.getSampleBuffer().indexToTime( alignedOffset );
    }

    void onPress( MouseEvent event, Object userData ) {
        try {
            if( isEnabled() ) {
                mouseX = event.getX();
                mouseY = event.getY();

                // A plain left click moves the marker; any other click brings up the menu.
                int modifiers = event.getModifiers();
                // Button 1 without Ctrl moves the marker; a Ctrl-click also opens the menu.
                if( (modifiers & InputEvent.BUTTON1_MASK) != 0 && (modifiers & InputEvent.CTRL_MASK) == 0) {
                    seekTo( mouseX );
                } else {
                    showMenu();
                }
            }
        } catch (Exception e) {
            // Any failure while handling the press is shown in a dialog instead of being thrown to
            // the caller.
            Dialog.showException( e );
        }
    }

    private void showMenu() {
        // The previous menu is removed from the parent before the new one is added, so the parent
        // holds only one of them.
        if( popupMenu != null ) getParent().remove( popupMenu );
        // setMenuFactory must have been called first; otherwise the exception reaches the catch in
        // onPress and is shown.
        popupMenu = menuFactory.createMenu( player );
        getParent().add( popupMenu );
        // show the menu slightly above the pointer
        popupMenu.show( this, mouseX, mouseY - 5 ); 
        repaint();
        notifyUpdater();
    }

    void onDrag( MouseEvent event, Object userData ) {
        if( isEnabled() ) {
            int x = event.getX();
            seekTo( x );
        }
    }

    void onRelease( MouseEvent event, Object userData ) {
        if( isEnabled() ) {
            int modifiers = event.getModifiers();
            // Only a left-button release on a player that allows selection, meaning it is not
            // recording, changes the selection.
            if( ((modifiers & InputEvent.BUTTON1_MASK) != 0) && (player != null) && player.isSelectionAllowed() ) {

                if (event.getClickCount() == 2) {
                    // Double click selects everything.
                    player.setStartTime( 0 );
                    // A double click selects from 0 to the full duration.
                    player.setStopTime( player.getDuration() );
                } else {
                    seekTo( event.getX() );
                }
                // The seek bar moves to the selection start, and notifier passes the event's
                // userData to its listeners.
                setPosition( player.getStartTime() / player.getDuration() );
                notifier.fire( userData );
                repaint();
                notifyUpdater();
            }
        }
    }

    public void setMenuFactory( PopupMenuFactory menuFactory ) {
        this.menuFactory = menuFactory;
    }

    public void setBackground( java.awt.Color bg ) {
        super.setBackground(bg);
        // The color is kept in a field because paintBackground and renderBuffer paint the
        // offscreen image with it.
        backgroundColor = bg;
    }

    public void setForeground( java.awt.Color fg ) {
        super.setForeground(fg);
        foregroundColor = fg;
    }

    static PlayerWaveformView ownerOf(PlayerWaveformView view) {
        // Returns the view itself, which the owner field holds from construction.
        return view.owner;
    }
}
