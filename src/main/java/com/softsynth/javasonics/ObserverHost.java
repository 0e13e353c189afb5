package com.softsynth.javasonics;

/** The owner of a level display's observers. */
public interface ObserverHost
{
}
