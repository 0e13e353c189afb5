/*
 * Canvas holding a playback position as a fraction from 0 to 1 of its width. Mouse presses, drags
 * and releases all move the position to the pointer and then fire the SeekNotifier, which passes
 * the given argument to observers added through addObserver. The size methods all report a fixed
 * 100 by 20.
 */
package com.softsynth.javasonics.recplay;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Observer;

public class SeekBar extends Canvas {
    SeekNotifier notifier;
    double position = 0.0;
    int lastWidth = 0, lastHeight = 0;
    Dimension preferred = new Dimension( 100, 20 );
    Integer               zero = new Integer( 0 );
    Integer               one = new Integer( 1 );

    private static String prefix = "";

    public SeekBar() {
        notifier = new SeekNotifier(this);
        addMouseListener(new SeekMouseListener(this));
        addMouseMotionListener(new SeekMouseMotionListener(this));
    }

    /**
     * A disabled bar ignores the mouse, so its observers hear nothing.
     */
    void onPress(MouseEvent event, Object arg) {
        if( isEnabled() ) {
            setPosition( xToFraction( event.getX() ) );
    	    notifier.fire( arg );
        }
    }
    
    void onDrag(MouseEvent event, Object arg) {
        onPress( event, arg );
    }
    
    void onRelease(MouseEvent event, Object arg) {
        onPress( event, arg );
    }

    int fractionToX(double f) {
        return (int)(bounds().width * f);
    }
    
    /**
     * Divides the pointer x by the width: x 50 on a 200-wide bar gives 0.25. Points outside the
     * bar are clamped later by setPosition.
     */
    double xToFraction(int x) {
        return (double) x / bounds().width;
    }

    public void addObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        notifier.deleteObserver(observer);
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        if( position < 0.0 )
            position = 0.0;
        else if( position > 1.0 )
            position = 1.0;
        this.position = position;

// Clamping cannot catch NaN, because both comparisons are false for it; this check prints a stack
// trace in that case but keeps the value.
if( !( this.position >= 0.0 && this.position <= 1.0 ) )
    new RuntimeException( prefix + this.position ).printStackTrace();

        repaint();
    }

    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        repaint();
    }

    // virtual
    public double lengthOf(Recording item) {
        return item.getDuration();
    }


    protected void cacheSize(int width, int height) {
        lastWidth = width;
        lastHeight = height;
    }
    
    /**
     * Only records the new size; cacheSize is the protected hook a subclass can override to react
     * to a resize.
     */
    public void checkSize() {
        int width = bounds().width;
        int height= bounds().height;
        if (width != lastWidth || height != lastHeight)
            cacheSize(width, height);
    }
    
    public Dimension minimumSize() {
        return preferred;
    }

    public Dimension getMinimumSize() {
        return preferred;
    }

    public Dimension preferredSize() {
        return preferred;
    }

    public Dimension getPreferredSize() {
        return preferred;
    }
}
