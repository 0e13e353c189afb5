package com.softsynth.javasonics.transcriber;

import java.util.StringTokenizer;

/**
 * Base class for handlers of the Transcriber's transport commands.
 * Each subclass represents a transport mode.
 */
abstract class TransportCommandHandler
{
    private final Transcriber owner;

    TransportCommandHandler(Transcriber owner)
    {
        this.owner = owner;
    }

    /**
     * Show the given player state.
     *
     * @param playerState Current state of the player.
     */
    protected abstract void applyState(int playerState);

    /**
     * Called on STOP_P and PLAY_R, and on PSTOGGLE_P while playing
     * outside of record mode.
     */
    protected abstract void stop();

    /**
     * Called on PLAY_P, and on PSTOGGLE_P while stopped, when not in
     * record mode.
     */
    protected abstract void play();

    /**
     * Called when the record button is released.
     */
    protected abstract void release();

    /**
     * Called when the record button is pressed.
     */
    protected abstract void toggle();

    /**
     * Called when the FRWD button is pressed.
     */
    protected abstract void forward();

    /**
     * Called when the FRWD button is released.
     */
    protected abstract void backward();

    /**
     * Called when the FFWD button is released.
     */
    protected abstract void rewind();

    /**
     * <p>Handle a given transport command, as defined by
     * this transport mode. The command is first passed to
     * handlePlaybackCommand(). If that does not handle it, the direct
     * play, record and stop commands are tried. If none of these match,
     * the remaining transport commands and the VERSION command are
     * processed and the displayed state is updated.</p>
     *
     * @see #handlePlaybackCommand
     * @param command Command string to handle.
     */
    public final void dispatchCommand(String command)
    {
        // Runs first so a subclass can redefine PSTOGGLE_P and the other playback commands before
        // the shared rules apply.
        boolean didit = handlePlaybackCommand(command);
        if( !didit )
        {
            if(command.equals("CMD_DIRECT_PLAY_PRESSED"))
            {
                // Direct commands clear the pending flag, whereas playback commands set it.
                Transcriber.setTransportCommandPending(owner, false);
                Transcriber.playDirect(owner);
                didit = true;
            }
            else if(command.equals("CMD_DIRECT_RECORD_PRESSED"))
            {
                Transcriber.setTransportCommandPending(owner, false);
                Transcriber.startRecording(owner);
                didit = true;
            }
            else if(command.equals("CMD_DIRECT_RECORD_RELEASED"))
            {
                Transcriber.stopRecording(owner);
                didit = true;
            }
            else if(command.equals("CMD_DIRECT_STOP_PRESSED") ||
           		    command.equals("CMD_DIRECT_PLAY_RELEASED"))
            {
                Transcriber.stopRecording(owner);
                Transcriber.setRecordMode(owner, false);
                didit = true;
            }
        }

        if( !didit )
        {
            // Every FRWD and FFWD command leaves record mode before moving the player.
            if(command.equals("FRWD_P"))
            {
                Transcriber.setRecordMode(owner, false);
                forward();
            }
            else if(command.equals("FRWD_R"))
            {
                Transcriber.setRecordMode(owner, false);
                backward();
            }
            else if(command.equals("FFWD_P"))
            {
                Transcriber.setRecordMode(owner, false);
                owner.getPlayer().fastForward();
            }
            else if(command.equals("FFWD_R"))
            {
                Transcriber.setRecordMode(owner, false);
                rewind();
            }
            else if(command.equals("LETTEREND_P"))
            {
                Transcriber.setRecordMode(owner, false);
                // The end is marked even when no letter is pending; playback follows only if one
                // is.
                Transcriber.markLetterEnd(owner);
                if(Transcriber.isLetterPending(owner))
                {
                    owner.playLetter();
                }
            }
            else if(command.equals("LETTEREND_R"))
            {
                if(Transcriber.isLetterPending(owner))
                {
                    owner.stopLetter();
                }
            }
            else if(command.equals("INSERT_P"))
            {
	        // Ignored while the player is running. When stopped, it cancels a pending insert or
	        // else starts playback with recording marked active.
	        if( owner.getPlayer().isStopped() )
	        {
                    if(Transcriber.isInsertPending(owner))
                    {
                        Transcriber.cancelInsert(owner);
                        Transcriber.setRecordActive(owner, false);
                    }
                    else
                    {
                        Transcriber.startPlayback(owner);
                        Transcriber.setRecordActive(owner, true);
                    }
	        }
            }
            else if(command.startsWith("VERSION"))
            {
                // For "VERSION 1.2", the second token parses to 1.2, which meets the threshold and
                // enables extended mode. Tokens after the second are ignored.
                StringTokenizer tokens = new StringTokenizer(command, " ");
                // The command name must be followed by a version number.
                if(tokens.countTokens() >= 2)
                {
                    tokens.nextElement();
                    String version = (String) tokens.nextElement();
                    try
                    {
                        // On a parse failure setVersion is never reached, so the previous version
                        // is kept and only the stack trace is printed.
                        Transcriber.setVersion(owner, Double.parseDouble(version));
                        if(Transcriber.getVersion(owner) >= 1.2)
                        {
                            owner.enableExtendedMode();
                        }
                    }
                    catch(java.lang.NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            updateState();
        }
    }

    // Return true if command handled.
    protected boolean handlePlaybackCommand(String command)
    {
        // Returns false only for commands not listed here, letting dispatchCommand try its own.
        boolean didIt = true;
        if(command.equals("PSTOGGLE_P"))
        {
            // The stopped or running state decides between the start and stop branches. Record
            // mode then chooses recording or plain playback.
            Transcriber.setTransportCommandPending(owner, true);
            if(owner.getPlayer().isStopped())
            {
                if(Transcriber.isRecordMode(owner))
                {
                    Transcriber.startRecording(owner);
                }
                else
                {
                    play();
                }
            }
            else
            {
                if(Transcriber.isRecordMode(owner))
                {
                    Transcriber.stopRecording(owner);
                }
                else
                {
                    stop();
                }
            }
        }
        else if(command.equals("PLAY_P"))
        {
            Transcriber.setTransportCommandPending(owner, true);
            if(Transcriber.isRecordMode(owner))
            {
                Transcriber.startRecording(owner);
            }
            else
            {
                play();
            }
        }
        else if(command.equals("RECORD_P"))
        {
            Transcriber.setTransportCommandPending(owner, true);
            toggle();
        }
        else if(command.equals("RECORD_R"))
        {
            Transcriber.setTransportCommandPending(owner, true);
            release();
        }
        else if(command.equals("STOP_P") ||
                command.equals("PLAY_R"))
        {
            // Unlike the other commands here, stop and PLAY_R leave the pending flag unchanged.
            stop();
            // Record mode is cleared after stop(), so stop() still sees the old mode.
            Transcriber.setRecordMode(owner, false);
        }
        else
        {
            // unhandled command
            didIt = false;
        }

        return didIt;
    }

    protected final void updateState()
    {
        applyState(owner.getPlayer().getState());
    }
}
