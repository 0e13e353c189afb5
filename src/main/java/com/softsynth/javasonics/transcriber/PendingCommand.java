/*
 * Holds a command string; only value is set, so label stays null.
 */
package com.softsynth.javasonics.transcriber;

final class PendingCommand
{
    String value, label;

    public PendingCommand(Transcriber owner, String value){this.value = value;}
}
