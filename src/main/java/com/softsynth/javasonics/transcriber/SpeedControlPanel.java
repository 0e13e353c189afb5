/*
 * Shows a speed scrollbar with a percentage label next to it. getSpeed maps the scrollbar position
 * linearly as 0.5 × position + 0.7. The label is rewritten from that speed, and extra observers
 * can be attached to the scrollbar's position changes.
 */
package com.softsynth.javasonics.transcriber;

import com.softsynth.javasonics.recplay.PositionScrollbar;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Observer;

/*
 * Panel to display the speed scrollbar and speed-percentage text label.
 */
public final class SpeedControlPanel extends Panel {

	private Label percentLabel;
	private PositionScrollbar speedScrollbar;
	
	public SpeedControlPanel() {
		setLayout(new BorderLayout());
		speedScrollbar = new PositionScrollbar();
		// getSpeed turns this position into 0.5 × 0.6 + 0.7 = 1.0.
		speedScrollbar.setPosition(0.6000000000000001); // position for 100% speed
		add("West", speedScrollbar);
		percentLabel = new Label("100%"); // size automatically to longest possible string
		add("East", percentLabel);
	    
		speedScrollbar.addPositionObserver(new SpeedChangeListener(this));
		updatePercentLabel();
	}
	
	private void updatePercentLabel() {
		// The cast truncates, so a speed of 0.999 shows as 99%.
		int percent = (int) (getSpeed() * 100);
		percentLabel.setText(percent + "%");
	}
	
	public final float getSpeed() {
		return (float) (0.5 * speedScrollbar.getPosition() + 0.7);
	}
	
	public final void enableScrollbar(boolean newSpeedScrollbarState) {
		if (speedScrollbar != null)
			speedScrollbar.setScrollEnabled(newSpeedScrollbarState);
	}
	
	public final void addSpeedObserver(Observer observer) {
		// Observers added here are notified by the scrollbar, alongside the listener registered in
		// the constructor.
		speedScrollbar.addPositionObserver(observer);
	}

	/**
	 * This gives other classes in the package access to the private label refresh.
	 */
	static void refreshLabel(SpeedControlPanel panel) {
		panel.updatePercentLabel();
	}
}
