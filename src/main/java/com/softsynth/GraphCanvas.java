/*
 * Draws a test plot of DelayLine's response with one process call per pixel column. The green line
 * is a step input that changes value at fixed columns. The red line is the filtered output. A
 * value of 2000 maps to the full height, measured up from the bottom.
 */
package com.softsynth;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class GraphCanvas extends Canvas
{
	public void paint(Graphics g)
	{ 
        int      halted = FloatToShortSink.haltFlag;                             
		int	w = bounds().width;
		int	h = bounds().height;
		// py starts at the bottom edge, so the first red segment rises from the baseline.
		int	px=0, py=h;
		int	sx;
		int	sy;
		float f = 1234.567f;

		DelayLine delay = new DelayLine();
	 
		delay.setRise( 40.0f, 20 )  ;
		delay.setFall( 100.0f, 20 );

		// The steps happen at columns 150, 300, 600 and 640. A narrower canvas never reaches the
		// later ones.
		for( sx=0; sx<w; sx++ )
		{
			if( sx == 150 )
			{
				f = 345.6f;
			} 
			 
			if( sx == 300 )
			{
				f = 1679.2f;
			}
			 
			if( sx == 600 )
			{
				f = 234.5f;
			}
			
			if( sx == 640 )
			{
				f = 1234.5f;
			}
			
			float level = delay.process( f );
			
			// Example: h = 400 and f = 1234.567 give 246 after truncation, so sy = 154.
			sy = h - ( (int) ((f * h)/2000.0f));
			g.setColor( Color.green );
			g.drawLine( px, sy, sx, sy );
			
			g.setColor( Color.red );
			
			int dy = h - ( (int) ((level * h)/2000.0f));		
			g.drawLine( px, py, sx, dy );
			
			px = sx;
			py = dy;
          
            if( halted !=0 ) break;                            
		}
    }
}
