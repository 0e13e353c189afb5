/*
 * Runs an export on its own thread. It shows a dialog holding a BusyPanel and asks the session to
 * export as a WAV stream, passing that dialog as the progress monitor. It then writes the result
 * to the session's source file and disposes the dialog.
 */
package com.softsynth.javasonics.recplay;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.softsynth.AbortFlags;
import com.softsynth.javasonics.AudioDialog;
import com.softsynth.javasonics.ErrorReporter;

/**
 * Encodes the recording as a WAV stream while a dialog shows a BusyPanel, then
 * writes it to the recorder's file.
 */
class ExportThread extends Thread
{
	static final int WAV_STREAM = 20;
	private final ExportListener listener;

	ExportThread(ExportListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		RecordingSession session = ExportListener.getSession( listener );
		RecorderApp app = RecordingSession.getLoader( session );
		BusyPanel busy = new BusyPanel();
		AudioDialog dialog = new AudioDialog( app.getFrame(), busy, busy );
		dialog.show();
		try
		{
			AbortFlags output = session.exportAs( WAV_STREAM, dialog );
			// The export output is closed before writeTo copies it into the file.
			output.close();
			OutputStream file = new FileOutputStream( RecordingSession.getSource( session ) );
			output.writeTo( file );
			file.close();
		}
		catch (IOException e)
		{
			// An I/O failure is reported, and the dialog is still disposed afterwards.
			ErrorReporter.reportError( "", e );
		}
		dialog.dispose();
	}
}
