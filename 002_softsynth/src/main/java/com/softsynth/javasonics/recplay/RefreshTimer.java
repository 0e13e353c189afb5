package com.softsynth.javasonics.recplay;

/** Repaints a WaveformView when asked, at most every 50 msec. */
class RefreshTimer extends Thread
{
	private final WaveformView view;
	private boolean requested = false;

	RefreshTimer(WaveformView view)
	{
		this.view = view;
		setDaemon( true );
	}

	synchronized void requestUpdate()
	{
		requested = true;
		notifyAll();
	}

	public void run()
	{
		try
		{
			while (true)
			{
				synchronized (this)
				{
					while (!requested)
						wait();
					requested = false;
				}
				WaveformView.getSelf( view ).repaint();
				Thread.sleep( 50 );
			}
		}
		catch (InterruptedException e)
		{
		}
	}
}
