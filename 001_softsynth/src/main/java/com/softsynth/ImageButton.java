package com.softsynth;

import java.awt.AWTEventMulticaster;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

public class ImageButton extends ImageCanvas
  {
  Image upImage;
  Image disabledImage;
  Image rolloverImage;
  Image pressedImage;
  boolean rollover = false;
  boolean pressed = false;
  boolean selected = false;

  public ImageButton( Image upImage, Image disabledImage, Image rolloverImage, Image pressedImage )
    {
    this.upImage = upImage;
    this.disabledImage = disabledImage;
    this.rolloverImage = rolloverImage;
    this.pressedImage = pressedImage;
    updateImage();

    addMouseListener( createMouseListener() );
    }

  public ImageButton( Image[] images )
    {
    this( images[ 0 ], images[ 1 ], images[ 2 ], images[ 3 ] );
    }

  ActionListener actionListener = null;
  
  public synchronized void addActionListener( ActionListener l )
    {
    actionListener = AWTEventMulticaster.add( actionListener, l );
    }
  
  public synchronized void removeActionListener( ActionListener l )
    {
    actionListener = AWTEventMulticaster.remove( actionListener, l );
    }
  
  protected void fireActionPerformed()
    {
    ActionListener l = actionListener;
    com.softsynth.javasonics.LoopControl.log( 2, messagePrefix + l );
    if( l != null )
      {
      l.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, actionCommand ) );
      }
    }
  
  protected MouseListener createMouseListener()
    {
    return new ImageButtonMouseListener( this );
    }

  protected void updateImage()
    {
    Image image = null;
    if( isEnabled() )
      {
      if( pressed )
        {
        image = pressedImage;
        }
      else if( rollover )
        {
        image = rolloverImage;
        }
      else
        {
        image = upImage;
        }
      }
    else
      {
      image = disabledImage;
      }

    if( image != null )
      {
      setImage( image );
      }
    }
    
  public void setEnabled(boolean b)
    {
    super.setEnabled( b );
    updateImage();
    }
  
    String actionCommand;
  public void setActionCommand(String command)
    {
    actionCommand = command;
    }
  
  public String getActionCommand()
    {
    return actionCommand;
    }
  
  private static String messagePrefix;
  static
    {
    // Decode the stored text by XOR with a rotating five-value key.
    char[] chars = "".toCharArray();
    int length = chars.length;
    for( int i=0; i<length; i++ )
      {
      int key;
      switch( i % 5 )
        {
        case 0: key = 0x77; break;
        case 1: key = 0x2; break;
        case 2: key = 0x6a; break;
        case 3: key = 0x22; break;
        default: key = 0x73; break;
        }
      chars[i] = (char)(chars[i] ^ key);
      }
    messagePrefix = new String(chars).intern();
    }
  }
