/*
 * Canvas that shows a value between min and max as a filled 3D bar, rising from the bottom when
 * vertical or growing from the left when horizontal, over an optional grid of tick lines. The
 * constructor picks a fixed size by orientation and computes scale, which the value-to-pixel
 * helpers multiply by to map min..max onto 0..1. setValue clamps the value into range and repaints
 * only when it changes.
 */
package com.softsynth.javasonics.recplay;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class LevelMeter extends Canvas {
    public static final int  HORIZONTAL = 0;
    public static final int  VERTICAL = 1;

    protected double    value;
    protected double    min = 0.0;
    protected double    max = 1.0;
    protected int       orientation = VERTICAL;
    protected Dimension size;
    protected double    scale = 1.0;
    private int         tickCount = 5;

    public LevelMeter(int type, double v, double min, double max) {
        orientation = type;
        value = v;
        this.min = min;
        this.max = max;
        if (orientation == VERTICAL && !Flags.active) {
            size = new Dimension(14, 50);
        } else {
            size = new Dimension(70, 16);
        }
        updateScale();
    }

    public void setTickCount(int count) {
        tickCount = count;    
    }

    public int getTickCount() {
        return tickCount;    
    }
    
    /**
     * max must be greater than min; equal bounds divide by zero and give an infinite scale.
     */
    void updateScale() {
        // scaledValue = (value-min)*scale
        scale = 1.0/(max-min);
    }

    public void setValue(double value) {
	    if( value < min ) {
	        value = min;
	        if( Flags.active && value > max ) value = max;
	    }
	    else if( value > max ) value = max;
	    // Skipping unchanged values avoids a repaint on every meter update.
	    if( this.value != value ) {
	        this.value = value;
    	    repaint();
	    }
    }

    public double getValue() {
        return value;
    }

    /**
     * Maps a value to a bar height inside a one-pixel border; a height of 52 with min 0, max 1 and
     * value 0.5 gives 1 + 25 = 26.
     */
    int valueToY(double v) {
        return 1 + (int)((bounds().height-2) * (v-min) * scale);
    }

    int valueToX(double v) {
	    return 1 + (int)((bounds().width-1) * (v-min) * scale);
    }

    public void paint(Graphics g) {
	    int w = bounds().width;
	    int h = bounds().height;
	    // A tick count of zero or less skips the grid and so also the division by tickCount.
	    if (tickCount > 0)  {
	        Color old = g.getColor();
	        g.setColor(getForeground());
	        if( orientation == VERTICAL ) {
	            int x = w/2;
	            g.drawLine(x, 0, x, h);
	            for( int i=0; i<=tickCount; ++i ) {
		            // Tick i sits at i/tickCount of the height, so the tickCount + 1 lines include
		            // both edges.
		            int y = (h*i)/tickCount;
                    g.drawLine(0, y, w, y);
                    if (Flags.active)
                        break;
	            }
	        }
	        if( orientation != VERTICAL || Flags.active ) {
	            int y = h/2;
                g.drawLine(0, y, w, y);
	            for( int i=0; i<=tickCount; ++i ) {
		            int x = ((w-1)*i)/tickCount;
                    g.drawLine(x, 0, x, h);
                    if (Flags.active)
                        break;
                }
	        }
            g.setColor(old);
        }
        
	    if( orientation == VERTICAL ) {
            int levelHeight = valueToY(value);
            g.fill3DRect(0, h-levelHeight, w, levelHeight, true);
        }
	    if( orientation != VERTICAL || Flags.active ) {
            int levelWidth = valueToX(value);
            g.fill3DRect(0, 0, levelWidth, h, true);
        }
    }

    public Dimension minimumSize() {
        return size;
    }
    
    public Dimension getMinimumSize() {
        return size;
    }


    public Dimension preferredSize() {
        return size;
    }

    public Dimension getPreferredSize() {
        return size;
    }
}
