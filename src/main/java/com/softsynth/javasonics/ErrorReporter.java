package com.softsynth.javasonics;

/** Reports the errors of the library on the error stream. */
public class ErrorReporter
{
	/** An error the user must hear of. */
	public static void reportError(String message, Exception e)
	{
		System.err.println( message + ": " + e );
	}

	/** An unexpected exception, with its stack. */
	public static void logException(Exception e)
	{
		e.printStackTrace();
	}
}
