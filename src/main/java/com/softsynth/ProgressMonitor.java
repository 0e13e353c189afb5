package com.softsynth;

/** Is told how far a long task has come. */
public interface ProgressMonitor
{
	/** @return false to stop the task */
	public boolean update(int done, int total);
}
