package com.softsynth;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

/** Image cut into a grid of equal cells: one row per button, one column per frame. */
public class SpriteSheet
{
    private Component component;
    private Image sheet;

    public SpriteSheet( Component component, Image sheet )
    {
        this.component = component;
        this.sheet = sheet;
    }

    /** Cut the sheet into rows x frames cells and return the frames of row index, fully loaded. */
    public Image[] getFrames( int index, int rows, int frames )
    {
        MediaTracker tracker = new MediaTracker( component );
        tracker.addImage( sheet, 0 );
        waitFor( tracker );
        int width = sheet.getWidth( component ) / frames;
        int height = sheet.getHeight( component ) / rows;
        Image[] images = new Image[frames];
        for( int i = 0; i < frames; i++ )
        {
            images[i] = component.createImage( new FilteredImageSource( sheet.getSource(),
                new CropImageFilter( i * width, index * height, width, height ) ) );
            tracker.addImage( images[i], 1 );
        }
        waitFor( tracker );
        return images;
    }

    public Image[] getSprite( int index, int rows, int frames )
    {
        return getFrames( index, rows, frames );
    }

    public Image[] getSubImage( int index, int rows, int frames )
    {
        return getFrames( index, rows, frames );
    }

    private static void waitFor( MediaTracker tracker )
    {
        try
        {
            tracker.waitForAll();
        } catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
    }
}
