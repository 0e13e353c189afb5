package com.softsynth.javasonics;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Does the page's part for an applet that runs on its own: holds its
 * parameters (name=value arguments) and shows it in a frame. When the frame is
 * closed it is hidden, and the applet is stopped and destroyed.
 */
public class Owner extends ComponentAdapter implements AppletStub
{
	private final Applet applet;
	private final Hashtable parameters = new Hashtable();

	public Owner(Applet applet, String[] args)
	{
		this.applet = applet;
		for (int i = 0; i < args.length; i++)
		{
			int equals = args[i].indexOf( '=' );
			if (equals > 0)
				parameters.put( args[i].substring( 0, equals ), args[i].substring( equals + 1 ) );
		}
		applet.setStub( this );
	}

	public Frame open(String title, int width, int height)
	{
		Frame frame = new Frame( title );
		frame.add( "Center", applet );
		frame.setSize( width, height );
		frame.addWindowListener( new HideOnClose( this, frame ) );
		frame.addComponentListener( this );
		applet.init();
		frame.show();
		applet.start();
		return frame;
	}

	public void componentHidden(ComponentEvent e)
	{
		applet.stop();
		applet.destroy();
		((Window) e.getComponent()).dispose();
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return getCodeBase();
	}

	public URL getCodeBase()
	{
		try
		{
			return new File( "." ).toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	public String getParameter(String name)
	{
		return (String) parameters.get( name );
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int width, int height)
	{
	}
}
