package com.softsynth.javasonics.recplay;

/** Does what a button of the recorder asks. */
interface ActionTarget
{
	void performAction();
}
