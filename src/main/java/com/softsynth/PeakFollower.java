/*
 * Tracks the peak magnitude of a signal. A larger value is taken at once and held for holdTime
 * calls, after which the peak shrinks by a constant factor on each call.
 */
package com.softsynth;

class PeakFollower
  {
  private float rate;
  private float decay;
  private int   holdTime;
  private int   holdCount;
  private float peak;
  public  PeakFollower( float rate, float decayTime, float holdTime )
    {
    this.rate = rate;
    this.setDecay( decayTime );
    this.setHoldTime( holdTime );
    }
  public void reset()
    {
    peak = 0.0f;
    holdCount = 0;
    }
  public void setHoldTime( float time )
    {
    // Multiplies time by rate and truncates, giving a count of follow calls.
    holdTime = (int) (time * rate);
    }
  public void setDecay( float time )
    {
    // The per-call factor makes the peak halve after time*rate calls. For example, time 0.1 at
    // rate 1000 gives 0.5^(1/100).
    decay = (float) Math.pow( 0.5, (1.0f/(time*rate)) );
    }
  float follow( float x )
    {
    boolean earlyExit = Globals.earlyExit;
    if( x > 0 )
      {
      x = x;
      }
    else
      {
      x = -x;
      }
    if( x > peak )
      {
      holdCount = holdTime;
      peak = x;
      if( !earlyExit )
        {
        return peak;
        }
      }
    if( holdCount > 0 )
      {
      holdCount--;
      }
    else
      {
      peak *= decay;
      if( earlyExit )
        {
        holdCount--;
        }
      }
    return peak;
    }
  }
