/*
 * Builds a transport panel from four buttons supplied by a TranscriberControls object, plus a
 * speed slider that sets the player's playback speed. Each button gets a small listener that calls
 * back into this panel's step, record or rewind method. The speed control is added after the
 * buttons, and layoutControls then arranges them.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.recplay.PanelHost;
import com.softsynth.javasonics.recplay.Player;
import com.softsynth.javasonics.recplay.TransportControlPanel;

public final class PlaybackSpeedControlPanel extends TransportControlPanel
{
	SpeedControlPanel speedControl;
	
	public PlaybackSpeedControlPanel( PanelHost host, TranscriberControls controls )
	{
		super( host );

		// The buttons are reused from the shared controls: record becomes back-step, play becomes
		// forward-step, stop becomes record and pause becomes rewind.
		setBackStepButton(controls.getRecordButton());
		add( getBackStepButton() );
		getBackStepButton().addActionListener(new BackStepButtonListener(this));
		
		setForwardStepButton(controls.getPlayButton());
		add( getForwardStepButton() );
		getForwardStepButton().addActionListener(new ForwardStepButtonListener(this));
		
		setRecordPanelButton(controls.getStopButton());	
		add( getRecordPanelButton() );
		getRecordPanelButton().addActionListener(new RecordPanelButtonListener(this));
			
		setRewindPanelButton(controls.getPauseButton());		
		add( getRewindPanelButton() );
		getRewindPanelButton().addActionListener(new RewindPanelButtonListener(this));

		speedControl= new SpeedControlPanel();
		speedControl.enableScrollbar( true );
		add( speedControl );					
		
		layoutControls();			
	}	
	
	public final void setSpeedControlEnabled(boolean enabled)
	{
		if (speedControl != null)
		{
			speedControl.setEnabled(enabled);
		}
	}	
		
	public final void setPlayer(Player player)
	{
		super.setPlayer( player );
		if (speedControl != null)
		{		
			// The observer looks up this panel's player at each speed change, so it follows later
			// player changes.
			speedControl.addSpeedObserver(new SpeedObserver(this));
		}
	}
	
}
