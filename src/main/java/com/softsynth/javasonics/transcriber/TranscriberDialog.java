package com.softsynth.javasonics.transcriber;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Base of the transcriber's dialogs; option is kept for the subclass.
 */
abstract public class TranscriberDialog extends Dialog {
	protected final int option;

	public TranscriberDialog(int option, Frame parent) {
		super(parent);
		this.option = option;
	}
}
