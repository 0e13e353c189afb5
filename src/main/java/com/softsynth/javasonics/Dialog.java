package com.softsynth.javasonics;

import java.awt.Frame;

/** Base of the library's dialogs: closing the window disposes the dialog. */
public class Dialog extends java.awt.Dialog
{
	public Dialog(Frame parent, boolean modal)
	{
		super( parent, "", modal );
		addWindowListener( new DisposeOnClose( this ) );
	}

	public static void showError(String message, Exception e)
	{
		ErrorReporter.reportError( message, e );
	}

	public static void showException(Exception e)
	{
		ErrorReporter.logException( e );
	}
}
