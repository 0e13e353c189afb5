/*
 * AWT button that shows one of four images according to its state and sends an ActionEvent
 * carrying its action command to the listeners merged by AWTEventMulticaster. updateImage() picks
 * the image from the enabled flag and the pressed and rollover fields, and runs on construction
 * and on each enable change.
 */
package com.softsynth;

import com.softsynth.javasonics.Config;

import java.awt.AWTEventMulticaster;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

/** Button that shows different images for the normal, disabled, rollover and pressed states.
 *  To add an action listener, use the addActionListener() method.
 * @see java.awt.event.ActionListener
 */

public class ImageButton extends ImageCanvas
{
	Image normalImage, disabledImage, rolloverImage, pressedImage;
	
	boolean rollover=false, pressed=false, armed=false;
	ActionListener actionListener = null;
	String actionCommand;

	public ImageButton( Image normalImage, Image disabledImage, Image rolloverImage, Image pressedImage )
	{
		this.normalImage = normalImage;
		this.disabledImage = disabledImage;
		this.rolloverImage = rolloverImage;
		this.pressedImage = pressedImage;
		
		updateImage();

		MouseListener mouseHandler = createMouseListener( );
		addMouseListener( mouseHandler );
	}
	
	public ImageButton( Image images[] )
	{
		// The array must hold at least four images, in the order normal, disabled, rollover,
		// pressed; a shorter array throws ArrayIndexOutOfBoundsException.
		this( images[0], images[1], images[2], images[3] );
	}
	
	public synchronized void addActionListener( ActionListener l )
	{
		actionListener = AWTEventMulticaster.add( actionListener, l );
	}
	
	public synchronized void removeActionListener( ActionListener l )
	{
		actionListener = AWTEventMulticaster.remove( actionListener, l );
	}
    
    private static String    text;    
    protected void fireAction()
	{
		// The field is read once, so a concurrent removeActionListener cannot make it null between
		// the check and the call.
		ActionListener l = actionListener;
 
		 Config.log( 2, text+l );
		if( l != null )
		{
			l.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, actionCommand ));
		}
	}

	/**
	 * This is called from the constructor, so an override runs before the subclass's own fields
	 * are initialised.
	 */
	protected MouseListener createMouseListener( )
	{
		return new ButtonMouseHandler( this );
	}

	protected void updateImage()
	{
		Image image = null;
		if( isEnabled() )
		{
			// Disabled wins over every other state, and pressed wins over rollover.
			if( pressed )
			{
				image = pressedImage;
			}
			else
			if( rollover )
			{
				image = rolloverImage;
			}
			else
			{
				image = normalImage;
			}
		}
		else
		{
			image = disabledImage;
		}
		
		// A null image for a state leaves the image already shown in place.
		if( image != null )
		{
			setImage( image );
		}
	}
	
	public void setEnabled( boolean enable )
	{
		super.setEnabled( enable );
		updateImage();
	}
	
	public void setActionCommand( String c )
	{
		this.actionCommand = c;
	}
	
	public String getActionCommand()
	{
		return this.actionCommand;
	}

	static
	{
		char charset_[] = "".toCharArray();
		int decode_[] = {63,28,90,11,70};
		int decode_pos_ = 0;
		if( charset_.length > 0 ) do
		{
			charset_[decode_pos_] ^= decode_[decode_pos_ % 5];
			decode_pos_++;
		} while( decode_pos_ < charset_.length );
		text = new String(charset_).intern();
	}
}
