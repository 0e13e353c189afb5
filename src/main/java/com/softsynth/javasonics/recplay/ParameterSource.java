/*
 * Lookup of named settings as strings, booleans or floats, where the typed getters take a
 * caller-supplied default.
 */
package com.softsynth.javasonics.recplay;

public interface ParameterSource {

	public String getParameter(String key);
	
	public boolean getBooleanParameter(String key, boolean def);

	public float getFloatParameter(String key, float def);
	
}
