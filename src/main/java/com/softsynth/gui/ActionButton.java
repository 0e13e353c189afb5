package com.softsynth.gui;

import com.softsynth.ImageButton;
import java.awt.Image;

/** Image button that fires ActionEvents to its listeners. */
public class ActionButton extends ImageButton
{
	public ActionButton( Image images[] )
	{
		super( images );
	}
}
