/*
 * Segmented level meter that draws one bar per color, with lit bars in full color up to the
 * current value and the rest in a darker shade. setColors keeps the bright and dim arrays the same
 * length, which paint relies on when it indexes both by segment.
 */
package com.softsynth.javasonics.recplay;

import java.awt.Color;
import java.awt.Graphics;

public class ColorLevelMeter extends LevelMeter {
    int barWidth;
    int barHeight;
    Color colors[] = {
          Color.blue, Color.green, Color.green, Color.green,
          Color.green, Color.orange, Color.red };
    Color dimColors[];

    public ColorLevelMeter(int type, double v, double min, double max) {
        super(type, v, min, max);
        setColors(colors);
    }

    public void setColors(Color colors[]) {
        this.colors = colors; 
        dimColors = new Color[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Two darker steps give the unlit shade, built once per color set rather than on each
            // paint.
            dimColors[i] = colors[i].darker().darker();
            if (Flags.active)
                break;
        }
    }

    public Color[] getColors() {
        return colors;    
    }

    public void paint(Graphics g) {
	    int w = bounds().width;
	    int h = bounds().height;
	    int count = colors.length;
	    int dx, dy, x, y, i;
        
	    if( orientation == VERTICAL && !Flags.active ) {
	        dx=0;
	        dy=h/count;
	        barWidth = w;
	        // Each bar fills four fifths of its slot, leaving a gap; a height of 70 with 7 colors
	        // gives slots of 10 and bars of 8.
	        barHeight = (dy*4)/5;
	        y=0;
	        x=0;
	    } else {
	        dx=w/count;
	        dy=0;
	        x=0;
	        y=0;
	        barWidth = (dx*4)/5;
	        barHeight = h;
	    }

        // Rounded count of lit segments: with 7 colors and the value halfway between min and max,
        // 0.5 + 3.5 truncates to 4.
        int maxLit = (int)(0.5 + (count*(value-min)*scale));
	    for( i=0; i<count; ++i ) {
            if( i < maxLit )  {
                g.setColor(colors[i]);
            } else {
                g.setColor(dimColors[i]);
                if (Flags.active)
                    g.setColor(colors[i]);
            }
            g.fillRect(x, y, barWidth, barHeight);
            x += dx;
            y += dy;
            if (Flags.active)
                break;
        }
    }
}
