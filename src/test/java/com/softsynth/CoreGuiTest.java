/*
 * Drives two AWT widgets by calling them directly and checking what they show. ImageButton gets
 * synthetic mouse events dispatched straight to it, and is checked by which of its four images it
 * shows and by the action commands its listener collects. Each image the button shows follows from
 * the events before it, so the test depends on the order enter, press, release, click.
 * EnvelopeGraph and GraphCanvas are each painted into an off-screen image, and single pixels are
 * then sampled for the trace colours.
 */
package com.softsynth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CoreGuiTest
{
	/**
	 * Makes a solid image of one colour, so each of the button's images is a distinct object that
	 * assertSame can tell apart.
	 */
	static BufferedImage image( int w, int h, Color c )
	{
		BufferedImage b = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
		Graphics g = b.getGraphics();
		g.setColor( c );
		g.fillRect( 0, 0, w, h );
		return b;
	}

	/**
	 * Sends one mouse event through dispatchEvent with no modifiers, a click count of 1 and button
	 * 1, so the component's listeners have run when it returns.
	 */
	static void mouse( Component c, int id, int x, int y )
	{
		c.dispatchEvent( new MouseEvent( c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
	}

	@Test
	public void imageButtonShowsItsStatesAndFiresOnAClickInside()
	{
		// The assertions below use the images in this order: index 0 when idle, 1 when disabled, 2
		// under the mouse and 3 while pressed.
		Image[] images = { image( 20, 10, Color.white ), image( 20, 10, Color.gray ),
			image( 20, 10, Color.yellow ), image( 20, 10, Color.blue ) };
		ImageButton b = new ImageButton( images );
		final List<String> fired = new ArrayList<String>();
		b.setActionCommand( "go" );
		b.addActionListener( e -> fired.add( e.getActionCommand() ) );
		assertSame( images[0], b.getImage() );
		// The button takes its width from the 20-pixel-wide images.
		assertEquals( 20, b.getSize().width );
		mouse( b, MouseEvent.MOUSE_ENTERED, 5, 5 );
		assertSame( images[2], b.getImage() );
		mouse( b, MouseEvent.MOUSE_PRESSED, 5, 5 );
		assertSame( images[3], b.getImage() );
		mouse( b, MouseEvent.MOUSE_RELEASED, 5, 5 );
		mouse( b, MouseEvent.MOUSE_CLICKED, 5, 5 );
		assertEquals( "[go]", fired.toString() ); // the click after the release does not fire again
		assertSame( images[2], b.getImage() );
		mouse( b, MouseEvent.MOUSE_PRESSED, 5, 5 );
		mouse( b, MouseEvent.MOUSE_RELEASED, 30, 5 ); // let go outside
		// After a release outside and then the exit, the button is back to its idle image, and the
		// only command collected is the earlier "go".
		mouse( b, MouseEvent.MOUSE_EXITED, 30, 5 );
		assertEquals( 1, fired.size() );
		assertSame( images[0], b.getImage() );
		// Disabling shows image 1, even though the mouse state is idle.
		b.setEnabled( false );
		assertSame( images[1], b.getImage() );
	}

	/** The red trace rises 40/20 = 2 and falls 100/20 = 5 per pixel behind the green steps. */
	@Test
	public void graphsPaintTheDelayLinesRiseAndFall()
	{
		// Both canvas classes must paint the same picture, so one loop runs the same pixel probes
		// on each.
		for( Canvas c : new Canvas[] { new EnvelopeGraph(), new GraphCanvas() } )
		{
			// Image and canvas share the 700 by 200 size the probes assume; y counts down from the
			// top, so each height is written as 200 minus it.
			BufferedImage img = new BufferedImage( 700, 200, BufferedImage.TYPE_INT_RGB );
			c.setSize( 700, 200 );
			c.paint( img.getGraphics() );
			int red = Color.red.getRGB(), green = Color.green.getRGB();
			assertEquals( red, img.getRGB( 100, 200 - 20 ) );  // 202: rising from 0
			assertEquals( green, img.getRGB( 100, 200 - 123 ) ); // the step it follows: 1234.567
			assertEquals( red, img.getRGB( 599, 200 - 94 ) );  // 945.6: still rising to 1679.2
			assertEquals( red, img.getRGB( 639, 200 - 74 ) );  // 745.6: falling to 234.5
			assertEquals( green, img.getRGB( 620, 200 - 23 ) );
		}
	}
}
