/*
 * Draws a test plot, one sample per pixel column. The green trace is a stepped input level and the
 * red trace is the output of a DelayLine fed that level. Both traces map values 0 to 2000 onto the
 * canvas height, with 0 at the bottom.
 */
package com.softsynth;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class EnvelopeGraph extends Canvas
  {

  public void paint( Graphics g )
    {
    boolean earlyExit = Globals.earlyExit;
    int niter = 20;
    int size = bounds().width;
    int dsize = bounds().height;
    int lastx = 0, lastyb = dsize;
    int x, ya, yb;
    float envDataB;
    float envDataA = 1234.567f;
    
    DelayLine dl = new DelayLine();
    dl.setRise( 40.0f, niter );
    dl.setFall( 100.0f, niter );
    for( x=0; x<size; x++ )
      {
      // The input steps at columns 150, 300, 600 and 640, so a narrower canvas shows fewer steps.
      if(x == 150)
        {
        envDataA = 345.6f;
        }
      if(x == 300)
        {
        envDataA = 1679.2f;
        }
      if(x == 600)
        {
        envDataA = 234.5f;
        }
      if(x == 640)
        {
        envDataA = 1234.5f;
        }
      envDataB = dl.process( envDataA );
      // For example, height 200 and value 1234.567 give y = 200 - 123 = 77.
      ya = dsize - (int)(envDataA * dsize / 2000.0f);
      g.setColor( Color.green );
      g.drawLine( lastx, ya, x, ya );
      
      g.setColor( Color.red );
      yb = dsize - (int)(envDataB * dsize / 2000.0f);
      g.drawLine( lastx, lastyb, x, yb );
      lastyb = yb;
      
      lastx = x;
      if( earlyExit )
        {
        break;
        }
      }
    }
  }
