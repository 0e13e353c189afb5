/*
 * Turns AWT mouse events into ImageButton's rollover, pressed and armed flags and into action
 * firing, redrawing the image after each change. A release inside the bounds fires the action and
 * sets armed. The click event that follows fires only when armed is false and then clears it, so
 * one press and release fires once.
 */
package com.softsynth;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonMouseHandler extends MouseAdapter
{
final private ImageButton button;

ButtonMouseHandler( ImageButton button ) 
{
this.button = button;
}

public void mouseEntered( MouseEvent e)
{
button.rollover = true;
button.armed = false;
button.updateImage();
}

public void mouseExited( MouseEvent e)
{
button.rollover = false;
button.updateImage();
}

public void mousePressed( MouseEvent e)
{
button.pressed = true;
button.rollover = true;
button.armed = false;
button.updateImage();
}

public void mouseReleased( MouseEvent e)
{
// The release counts only if it lands within the component's own coordinates, with the width and
// height edges included.
if( button.pressed  && button.rollover )
{
Component c = e.getComponent();
if(  (c != null) &&
	( e.getX() >= 0 ) &&
	( e.getX() <= c.getBounds().width ) &&
	( e.getY() >= 0 ) &&
	( e.getY() <= c.getBounds().height  ))
{

button.fireAction();
button.armed = true;
}
}
button.pressed = false;
button.updateImage();
}

/**
 * Fires here only when the release did not already fire the action.
 */
public void mouseClicked( MouseEvent e )
{
button.pressed = false;
if( !button.armed )
{
button.fireAction();
}
button.armed = false;
}
}
