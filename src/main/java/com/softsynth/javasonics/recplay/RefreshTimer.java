package com.softsynth.javasonics.recplay;

/**
 * Repaints a WaveformView when asked, at most every 50 msec; with a period,
 * also when that much time has passed without a request.
 */
class RefreshTimer extends Thread
{
	private final WaveformView view;
	private final long period;
	private boolean requested = false;

	RefreshTimer(WaveformView view)
	{
		this( view, 0 );
	}

	RefreshTimer(WaveformView view, long period)
	{
		this.view = view;
		this.period = period;
		setDaemon( true );
	}

	synchronized void requestUpdate()
	{
		requested = true;
		notifyAll();
	}

	void refresh()
	{
		WaveformView.getSelf( view ).repaint();
	}

	public void run()
	{
		try
		{
			while (true)
			{
				synchronized (this)
				{
					if (!requested)
						wait( period );
					requested = false;
				}
				refresh();
				Thread.sleep( 50 );
			}
		}
		catch (InterruptedException e)
		{
		}
	}
}
