/*
 * Declares a short-sample stream with block writes, timed reads, a fill query, and start and stop.
 */
package com.softsynth;

public interface SampleStream
  {
  public void write(short[] array, int start, int count);
  public void readAt(int time, short[] array, int start, int count); 
  public int getFill();
  public void start();
  public void stop();
  }
