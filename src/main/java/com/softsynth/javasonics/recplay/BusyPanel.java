package com.softsynth.javasonics.recplay;

import java.awt.Panel;
import java.awt.image.BufferedImage;

import com.softsynth.ProgressMonitor;

/** Shows a BusyIndicator that moves on while a task reports progress. */
public class BusyPanel extends Panel implements ProgressMonitor
{
	int frameCount = 4;
	int currentFrame = 0;
	private final BusyIndicator indicator;
	private long lastFrameTime = 0;

	public BusyPanel()
	{
		indicator = new BusyIndicator( this, new BufferedImage( 100, 70, BufferedImage.TYPE_INT_RGB ) );
		add( indicator );
	}

	/** Move the indicator on, at most every 100 msec. */
	public boolean update(int done, int total)
	{
		long now = System.currentTimeMillis();
		if (now - lastFrameTime >= 100)
		{
			lastFrameTime = now;
			indicator.advanceFrame();
		}
		return true;
	}
}
