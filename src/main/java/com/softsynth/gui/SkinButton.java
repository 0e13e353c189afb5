package com.softsynth.gui;

import java.awt.Image;

/** Action button drawn with the frames of a skin: normal, disabled, rollover, pressed. */
public class SkinButton extends ActionButton
{
	public SkinButton( Image images[] )
	{
		super( images );
	}
}
