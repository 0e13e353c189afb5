package com.softsynth.javasonics;

/**
 * Thrown when no sound line can be had from the default mixer.
 */
public class DeviceUnavailableException extends Exception {
	public DeviceUnavailableException(String message) {
		super(message);
	}
}
