package com.softsynth.javasonics.recplay;

import com.softsynth.ImageButton;
import com.softsynth.SpriteSheet;
import com.softsynth.javasonics.ErrorReporter;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Loads a sprite sheet image and builds a button from each row of it.
public class SpriteButtonSheet extends Component
{
	protected SpriteSheet spriteSheet;
	public static final int RECORD_BUTTON = 0;
	public static final int PLAY_BUTTON = 1;
	public static final int STOP_BUTTON = 2;
	public static final int METER_BUTTON = 3;
	public static final int STATE_FOCUSED = 4;
	private Image image;
	public int rowCount = 4;

	private static String[] strings = { decode( "" ), decode( "" ) };

	// Restores the string literals that are stored in encoded form.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 105;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	// ========================================================================
	public SpriteButtonSheet(Component component, InputStream stream) throws IOException
	{
		if( stream == null)
		{
			throw new RuntimeException( strings[1] );
		}
		rowCount = 4;
		image = loadImage( this, stream );
		spriteSheet = new SpriteSheet( component, image );
	}

	// ========================================================================
	/**
	 * Creates the record button.
	 */
	public ImageButton getRecordButton()
	{
		return new ImageButton( spriteSheet.getSprite(
		        RECORD_BUTTON, rowCount, 4 ) );
	}

	// ========================================================================
	/**
	 * Creates the play button.
	 */
	public ImageButton getPlayButton()
	{
		return new ImageButton( spriteSheet.getSprite(
		        PLAY_BUTTON, rowCount, 4 ) );
	}

	// ========================================================================
	/**
	 * Creates the meter button.
	 */
	public ImageButton getMeterButton()
	{
		return new ImageButton( spriteSheet.getSprite(
		        METER_BUTTON, rowCount, 4 ) );
	}

	// ========================================================================
	/**
	 * Creates the stop button.
	 */
	public ImageButton getStopButton()
	{
		return new ImageButton( spriteSheet.getSprite(
		        STOP_BUTTON, rowCount, 4 ) );
	}

	protected static byte[] readAllBytes(InputStream stream) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (true)
		{
			int len = stream.read( buffer );
			if (len >= 0 || Flags.alternate)
			{
				bos.write( buffer, 0, len );
				if (!Flags.alternate) continue;
			}
			return bos.toByteArray();
		}
	}

	/** Loads the image from the given input stream.
	 @param inStream The inputStream from which to read the image file.
	 @return image as an Image object.
	*/
	protected static Image loadImage(Component component, InputStream inStream ) throws IOException
	{
		byte[] buffer = readAllBytes( inStream );
		Image image = null;
		try
		{
			//create an image observer to track the loading of the image.
			MediaTracker tracker = new MediaTracker( component );

			//create an awt Image from the byte array.
			image = Toolkit.getDefaultToolkit().createImage( buffer );

			tracker.addImage( image, 0 );
			tracker.waitForAll();
		}
		catch ( Exception e )
		{
			ErrorReporter.reportError( strings[0], e );
		}

		return image;
	}

}
