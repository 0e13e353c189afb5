/*
 * Supplies the transcriber's stop, play, pause and record buttons, each cut from the skin images
 * loaded from the given stream; every getter call builds a new SkinButton.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.gui.SkinButton;
import com.softsynth.javasonics.recplay.ButtonSkin;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

public final class TranscriberControls extends ButtonSkin {
	public TranscriberControls(Component parent, InputStream stream)
			throws IOException {
		super(parent, stream);
		// Set after super, since the button getters read rows.
		rows = 4;
	}

	/**
	 * Skin images by index: 0 stop, 1 play, 2 pause, 3 record.
	 */
	public final SkinButton getStopButton() {
		return new SkinButton(images.getSubImage(0, rows, 4));
	}

	public final SkinButton getPlayButton() {
		return new SkinButton(images.getSubImage(1, rows, 4));
	}

	public final SkinButton getRecordButton() {
		// Record takes index 3 while pause, below, takes 2, so the getter order differs from the
		// image order.
		return new SkinButton(images.getSubImage(3, rows, 4));
	}

	public final SkinButton getPauseButton() {
		return new SkinButton(images.getSubImage(2, rows, 4));
	}
}
