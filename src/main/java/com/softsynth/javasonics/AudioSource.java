package com.softsynth.javasonics;

/** Source of audio whose current levels can be shown on a meter. */
public interface AudioSource
{
	/** Peak level of the left (or only) channel, 0.0 to 1.0. */
	public double getLeftLevel();

	/** Peak level of the right channel, 0.0 to 1.0; the left one for mono. */
	public double getRightLevel();
}
