package com.softsynth;

import java.awt.Component;
import java.awt.Image;

public class ImageUtils
{
	/** Off-screen image for drawing into; null while the component has no peer. */
	public static Image createImage( Component c, int width, int height )
	{
		return c.createImage( width, height );
	}
}
