package com.softsynth.javasonics.transcriber;

/**
 * Handle transport commands during the Record transport mode.
 * This transport handler is used to process any command received
 * by the Transcriber while in the Record mode.
 */
final class RecordCommandHandler extends ActiveState
{
    private final Transcriber owner;

    RecordCommandHandler(Transcriber owner)
    {
        super(owner);
        this.owner = owner;
    }

    /**
     * <p>Set the recording mode flag to false and call the base class
     * play().</p>
     */
    protected final void play()
    {
        Transcriber.setRecordMode(owner, false);
        super.play();
    }

    /**
     * <p>Set the recording mode flag to false and call the base class
     * stop().</p>
     */
    protected final void stop()
    {
        Transcriber.setRecordMode(owner, false);
        super.stop();
    }

    /**
     * <p>PSTOGGLE_P toggles between play and stop regardless of record
     * mode. Other commands are passed to the base class.</p>
     */
    protected final boolean handlePlaybackCommand(String command)
    {
        // Because play() and stop() here both clear record mode, PSTOGGLE_P always leaves record
        // mode, whichever way it toggles.
        boolean didit = false;
        if(command.equals("PSTOGGLE_P"))
        {
            Transcriber.setTransportCommandPending(owner, true);
            if(owner.getPlayer().isStopped())
            {
                play();
            }
            else
            {
                stop();
            }
            didit = true;
        }
        else
        {
            didit = super.handlePlaybackCommand(command);
        }
        return didit;
    }

    // Toggle record mode and start or stop recording to match.
    protected final void toggle()
    {
        // Each RECORD_P flips the mode, so two presses start and then stop recording.
        Transcriber.setRecordMode(owner, !Transcriber.isRecordMode(owner));
        System.out.println("recordMode set to " + Transcriber.isRecordMode(owner));
        if(Transcriber.isRecordMode(owner))
        {
            Transcriber.startRecording(owner);
        }
        else
        {
            // Recording is marked active before stopRecording runs.
            Transcriber.setRecordActive(owner, true);
            Transcriber.stopRecording(owner);
        }
    }

    /**
     * RECORD_R does nothing in this mode beyond the pending flag that the base class sets.
     */
    protected final void release(){}
}
