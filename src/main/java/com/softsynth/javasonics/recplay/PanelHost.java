package com.softsynth.javasonics.recplay;

import java.applet.Applet;

/**
 * An applet that shows a TransportControlPanel for its player.
 */
public abstract class PanelHost extends Applet {
}
