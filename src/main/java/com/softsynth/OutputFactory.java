package com.softsynth;

/** Makes the outputs that encoded recordings are written to. */
public class OutputFactory
{
	public static AbortFlags createOutput()
	{
		return new AbortFlags();
	}
}
