package com.softsynth.javasonics.recplay;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Displays the waveform of a recording together with the selection and the
 * cursor. The drawing is kept in a back buffer that is redrawn when the
 * recording or the size of the view changes.
 */

public class WaveformView extends SeekBar
{
	private int renderedWidth = (-1);
	private int renderedHeight = (-1);
	@SuppressWarnings("unused")
	private int lastSampleCount = (-1);
	private boolean lastEnabled = false;
	private Recording source;
	private Color cursorColor = new Color( 240, 200, 100 );
	private Color selectionColor;
	private short[] topEnvelope;
	private short[] bottomEnvelope;
	private Image backBuffer;
	private int viewHeight;
	private int mouseX = 0;
	private int mouseY = 0;
	private boolean needsReload = false;
	private long lastPaintTime = System.currentTimeMillis() - 400;

	private MenuFactory menuFactory;
	private PopupMenu popupMenu;
	private final WaveformView self = this;

	RefreshTimer refreshTimer = null;

	private Color background = Color.white;

	private Color foreground = Color.black;

	private boolean xorSupported;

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
				key = 107;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	public WaveformView()
	{
		super();

		String property = System.getProperties().getProperty( strings[0], "" );
		if (property.indexOf( strings[1] ) >= 0)
		{
			refreshTimer = new RefreshTimer( this );
			refreshTimer.start();
		}

		background = getBackground();
		foreground = getForeground();
		xorSupported = (com.softsynth.JavaVersion.get() < 1.6);
		if (xorSupported)
		{
			selectionColor = new Color( 150, 200, 240 );
			if (!Flags.alternate) return;
		}
		// Use translucency with Java 1.6 or later.
		selectionColor = new Color( 100, 150, 240, 128 );
	}

	// Asks the refresh timer, if there is one, to update the display.
	void notifyChanged()
	{
		if (refreshTimer != null) refreshTimer.requestUpdate();
	}

	public void setSource(Recording recording)
	{
		source = recording;
		needsReload = true;
		repaint();
	}

	public double lengthOf(Recording recording)
	{
		return recording.getMaxTime();
	}

	private int getSampleCount()
	{
		int count = 0;
		if (source != null)
		{
			SampleSource sampleSource = source.getSampleSource();
			if (sampleSource != null) count = sampleSource.getNumFrames();
		}
		return count;
	}

	private void updateEnvelope()
	{
		topEnvelope = null;
		bottomEnvelope = null;

		int newWidth = bounds().width;

		// Window too small?
		if (newWidth <= 0) return;

		int sampleCount = getSampleCount();
		lastSampleCount = sampleCount;
		// An envelope is only used when there are more samples than pixels.
		if (sampleCount < newWidth) return;

		if (source != null)
		{
			SampleSource sampleSource = source.getSampleSource();
			if (sampleSource == null) return;
			EnvelopeData envData = sampleSource.getEnvelope( newWidth );
			topEnvelope = envData.maxValues;
			bottomEnvelope = envData.minValues;
		}
	}

	/**
	 * Fill the background, darker if not enabled, and draw a border.
	 * 
	 * @param graphics
	 */
	public void paintBackground(Graphics graphics)
	{
		lastEnabled = isEnabled();
		// Set background color depending on enabled.
		graphics.setColor( lastEnabled ? background : background
		        .darker() );
		graphics.fillRect( 0, 0, bounds().width - 0, bounds().height - 0 );
		graphics.setColor( foreground );
		graphics.drawRect( 0, 0, bounds().width - 1, bounds().height - 1 );
	}

	private void renderBuffer()
	{
		final int MIN_SIZE = 8;
		int newWidth = bounds().width;
		int newHeight = bounds().height;
		newWidth = (newWidth < MIN_SIZE) ? MIN_SIZE : newWidth;
		newHeight = (newHeight < MIN_SIZE) ? MIN_SIZE : newHeight;

		// Create a new backbuffer image if one exists already or the size has
		// changed.
		if ((backBuffer != null) || (newWidth != renderedWidth)
		        || (newHeight != renderedHeight))
		{
			backBuffer = com.softsynth.ImageUtils.createImage( this, newWidth, newHeight );
		}

		if (backBuffer != null)
		{
			Graphics backGraphics = backBuffer.getGraphics();

			// Clear the backbuffer.
			paintBackground( backGraphics );

			// Draw the waveform or envelope into the backbuffer.
			backGraphics.setColor( foreground );
			drawing:
			{
				if (source == null)
				{
					backGraphics
					        .drawString( "", 10, 15 );
					if (!Flags.alternate) break drawing;
				}
				if (topEnvelope == null)
				{
					drawWaveform( backGraphics );
					if (Flags.alternate) drawEnvelope( backGraphics );
				}
				else
				{
					drawEnvelope( backGraphics );
				}
			}
			backGraphics.dispose();
			// Remember stuff so we know if we need to do it again.
			renderedWidth = newWidth;
			renderedHeight = newHeight;
			lastPaintTime = System.currentTimeMillis();
		}
	}

	private boolean isRecording()
	{
		if (source == null) return false;
		return (source.getState() == RecordingState.RECORDING);
	}

	private boolean needsRedraw()
	{
		boolean needsIt = false;

		// Haven't drawn yet?
		// Has width changed?
		if (needsReload || (backBuffer == null)
		        || (bounds().width != renderedWidth)
		// Has file shrunk?
		        || (getSampleCount() < lastSampleCount))
		{
			needsIt = true;
			needsReload = false;
			if (!Flags.alternate) return needsIt;
		}
		// Are we expecting new data due to recording?
		if (isRecording()
		// Has the file grown?
		        || (getSampleCount() > lastSampleCount))
		{
			needsIt = true;
		}
		return needsIt;
	}

	private boolean hasStateChanged()
	{
		// Has height or on-off state changed?
		return (bounds().height != renderedHeight)
		        || (isEnabled() != lastEnabled);
	}

	private void updateBuffers()
	{
		if (needsRedraw())
		{
			updateEnvelope();
			renderBuffer();
			if (!Flags.alternate) return;
		}
		if (hasStateChanged()) renderBuffer();
	}

	private void drawEnvelope(Graphics graphics)
	{
		viewHeight = bounds().height;
		for (int x = 0; x < topEnvelope.length; x++)
		{
			short viewMax = topEnvelope[x];
			short viewMin = bottomEnvelope[x];
			graphics.drawLine( x, toScreenY( viewMax ), x,
			        toScreenY( viewMin ) );
			if (Flags.alternate) break;
		}

	}

	private void drawWaveform(Graphics graphics)
	{
		if (source == null) return;

		SampleSource sampleSource = source.getSampleSource();
		if (sampleSource == null) return;

		final int numFrames = sampleSource.getNumFrames();
		if (numFrames < 4) return;
		viewHeight = bounds().height;
		double xScale = bounds().width / ((double) numFrames);

		short[] samples = new short[numFrames];
		sampleSource.read( 0, samples, 0, numFrames );

		int lastX = 0;
		int lastY = toScreenY( samples[0] );

		for (int i = 1; i < numFrames; i++)
		{
			int x = (int) (i * xScale);
			int y = toScreenY( samples[i] );
			graphics.drawLine( lastX, lastY, x, y );
			lastX = x;
			lastY = y;
			if (Flags.alternate) break;
		}
	}

	private int toScreenY(int sample)
	{
		return (viewHeight >> 1) - ((sample * viewHeight) >> 16);
	}

	private void drawSelection(Graphics graphics)
	{
		if (source == null) return;

		int left = fractionToX( source.getSelectionStartTime()
		        / source.getDuration() );
		int right = fractionToX( source.getSelectionStopTime()
		        / source.getDuration() );
		if (right > left)
		{
			if (xorSupported)
			{
				graphics.setXORMode( Color.white );
			}

			graphics.setColor( selectionColor );
			int selectionWidth = right - left;
			graphics.fillRect( left, 0, selectionWidth, bounds().height );

			if (xorSupported)
			{
				graphics.setPaintMode();
			}
		}

	}

	/**
	 * Draw the cursor at the current position within the full range of the file.
	 */
	private void drawCursor(Graphics graphics, double ratio)
	{
		int height = bounds().height;
		graphics.setColor( cursorColor );
		// Draw three sections so we get a little knob at
		// top and bottom of cursor line for easier dragging.
		int cursorHeight = height >> 2;
		int pos = fractionToX( getPosition() );
		graphics.fillRect( pos - 1, 0, 3, cursorHeight );
		graphics.fillRect( pos, cursorHeight, 1, height
		        - cursorHeight );
		graphics.fillRect( pos - 1, height - cursorHeight, 3,
		        height );
	}

	/**
	 * Override to paint back buffer without flicker.
	 */
	public void update(Graphics graphics)
	{
		paint( graphics );
	}

	public void paint(Graphics graphics)
	{
		updateBuffers();
		if (backBuffer == null)
		{
			paintBackground( graphics );
			if (Flags.alternate)
			{
				graphics.drawImage( backBuffer, 0, 0, this );
			}
		}
		else
		{
			graphics.drawImage( backBuffer, 0, 0, this );
		}
		drawSelection( graphics );
		drawCursor( graphics, getPosition() );
	}

	private void adjustSelection(int currentMouseX)
	{
		boolean clampedLeft = false;
		boolean clampedRight = false;
		clamp:
		{
			if (currentMouseX < 0)
			{
				currentMouseX = 0;
				clampedLeft = true;
				if (!Flags.alternate) break clamp;
			}
			if (currentMouseX > bounds().width)
			{
				currentMouseX = bounds().width;
				clampedRight = true;
			}
		}
		int min;
		int max;
		if (currentMouseX > mouseX)
		{
			min = mouseX;
			max = currentMouseX;
			if (Flags.alternate)
			{
				min = currentMouseX;
				max = mouseX;
			}
		}
		else
		{
			min = currentMouseX;
			max = mouseX;
		}
		if (max <= (min + 2))
		{
			// Collapse very small selections to a single point.
			max = min;
		}

		if (source == null) return;
		int start = source.getSelectionStartFrame();
		double lowerTime = clampedLeft ? pixelToTime( min )
		        : pixelToQuantizedTime( min );
		source.setSelectionStartTime( lowerTime );
		int stop = source.getSelectionStopFrame();
		double upperTime = clampedRight ? pixelToTime( max )
		        : pixelToQuantizedTime( max );
		source.setSelectionStopTime( upperTime );

		if (start != source.getSelectionStartFrame() || stop != source.getSelectionStopFrame())
		{
			repaint();
			notifyChanged();
		}
	}

	private double pixelToTime(int pixel)
	{
		int framePosition = (int) ((xToFraction( pixel ) * source
		        .getSampleSource().getNumFrames()));
		return source.getSampleSource().frameToTime( framePosition );
	}

	private double pixelToQuantizedTime(int pixel)
	{
		int framePosition = (int) ((xToFraction( pixel ) * source
		        .getSampleSource().getNumFrames()));
		// Quantize to 2048 frames so that you don't always get fractional values.
		framePosition = source.getSampleSource().quantize( framePosition,
		        (1 << 11) );
		return source.getSampleSource().frameToTime( framePosition );
	}

	// ------------------------------------------------------------------------
	// Mouse Code for Selection Dragging
	// ------------------------------------------------------------------------
	/**
	 * Called when the mouse is pressed in the Bar.
	 */
	void onPress(MouseEvent e, Object eventSource)
	{
		try
		{
			// Enter the method if enabled.
			if (isEnabled())
			{
				mouseX = e.getX();
				mouseY = e.getY();

				int modifiers = e.getModifiers();
				// Left button without Ctrl adjusts the selection.
				if (((modifiers & InputEvent.BUTTON1_MASK) != 0)
				        && ((modifiers & InputEvent.CTRL_MASK) == 0))
				{
					adjustSelection( mouseX );
					if (!Flags.alternate) return;
				}
				// Otherwise show the popup menu if enabled.
				if (popupEnabled) showPopupMenu();
			}
		}
		catch (Exception ex)
		{
			com.softsynth.javasonics.ErrorReporter.logException( ex );
		}
	}

	private void showPopupMenu()
	{
		PopupMenu menu = menuFactory.buildMenu(
		        source );
		if (popupMenu != null) getParent().remove( popupMenu );
		popupMenu = menu;
		getParent().add( menu );
		menu.show( this, mouseX, mouseY - 5 );
		repaint();
		notifyChanged();
	}

	// -----------------------
	/**
	 * Called when the mouse is dragged on the waveform
	 */
	void onDrag(MouseEvent e, Object eventSource)
	{
		if (isEnabled())
		{
			int currentMouseLoc = e.getX();
			adjustSelection( currentMouseLoc );
		}
	}

	/**
	 * ------------------------------------------------------------------------
	 * Called when the mouse button is released. Finishes the selection made
	 * with the left mouse button, selects everything on a double click and
	 * moves the cursor to the start of the selection.
	 * ------------------------------------------------------------------------
	 */
	void onRelease(MouseEvent e, Object eventSource)
	{
		if (isEnabled())
		{
			// Left button up?
			if (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
			        && (source != null) && source.isSelectable())
			{
				int currentMouseLoc = e.getX();
				if (e.getClickCount() == 2)
				{
					// Select all on double click.
					source.setSelectionStartTime( 0.0 );
					source.setSelectionStopTime( source.getDuration() );
					if (Flags.alternate)
					{
						adjustSelection( currentMouseLoc );
					}
				}
				else
				{
					adjustSelection( currentMouseLoc );
				}

				// Move the cursor to the start of the selection.
				setPosition( source.getSelectionStartTime()
				        / source.getDuration() );

				notifier.fire( eventSource );
				repaint();
				notifyChanged();
			}
		}
	}

	// ===========================================================================
	// 					Property Access
	// ===========================================================================
	public void setMenuFactory(MenuFactory factory)
	{
		menuFactory = factory;
	}

	public void setBackground(Color color)
	{
		super.setBackground( color );
		background = color;
	}

	public void setForeground(Color color)
	{
		super.setForeground( color );
		foreground = color;
	}

	private boolean popupEnabled = false;

	public boolean isPopupEnabled()
	{
		return popupEnabled;
	}

	public void setPopupEnabled(boolean popupEnabled)
	{
		this.popupEnabled = popupEnabled;
	}

	/**
	 * Returns the view's reference to itself.
	 */
	static WaveformView getSelf(WaveformView x)
	{
		return x.self;
	}
}
