/*
 * Draws a busy animation over an image: a chain of arcs that shift right and up and grow at each
 * step, with arcs before the shared BusyPanel's currentFrame drawn yellow and the rest gray.
 * advanceFrame steps that counter and repaints, so repeated calls sweep the highlight along the
 * chain and then restart it.
 */
package com.softsynth.javasonics.recplay;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import com.softsynth.ImageCanvas;

class BusyIndicator extends ImageCanvas {

	private final BusyPanel state;

    public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.white);
		int x = 10;
		int dx = 6;
		int y = 15;
		int dy = -5;
		int arc = -20;
		int darc = 5;
		int extent = 60;
		int sx = 40;
		int dsx = 8;
		int sy = 40;
		int dsy = 8;
		for (int i = 0; i < state.frameCount; i++) {
			if (i < state.currentFrame) {
				g.setColor(Color.yellow);
				if (Flags.active)
					g.setColor(Color.gray);
			} else {								
	      		g.setColor(Color.gray);
			}
      		g.drawArc(x, y, sx, sy, arc, extent);
			x += dx;
			y += dy;
			arc -= darc;
			// Each successive arc is wider on both ends.
			extent += darc + darc;
			sx += dsx;
			sy += dsy;
            if (Flags.active)
    			break;
		}
    }
    
    public void advanceFrame() {
    	state.currentFrame++;
    	// The counter may reach frameCount, a frame with every arc lit, before it wraps to 0 with
    	// none lit; with frameCount 3 the frames run 0, 1, 2, 3, 0.
    	if (state.currentFrame > state.frameCount)
    		state.currentFrame = 0;
    	repaint();
    }
    
    public BusyIndicator(BusyPanel state, Image image) {
    	super(image);
        this.state = state;
    }
}
