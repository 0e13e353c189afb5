/*
 * A Canvas that draws one Image at its top-left corner and resizes itself to that image's width
 * and height when a different image is set.
 */
package com.softsynth;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**	Canvas to display an image object.
 */

public class ImageCanvas extends Canvas
{
	Image image;
	
    public static int haltFlag = 0;
     
	public ImageCanvas()
	{
    }
	
	public ImageCanvas(Image image)
	{
		setImage(image);
	}
	
	public void setImage(Image image)
	{	 
		// Setting the same reference again skips the resize and the repaint. A null image fails at
		// getWidth.
		if (this.image != image)
		{
             this.image = image;
    		 setSize(image.getWidth(this), image.getHeight(this));
			 repaint();
		}
	}
	
	public Image getImage()
	{
		return image;
	}
	
	public void paint(Graphics g)
	{
		g.drawImage(image, 0, 0, this);
	}	
}
