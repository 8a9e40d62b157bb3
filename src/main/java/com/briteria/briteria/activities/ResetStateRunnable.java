package com.briteria.briteria.activities;

import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.alarm.NapAlarmManager;

/** The Class ResetStateRunnable. */
final class ResetStateRunnable implements Runnable {
	
/** The activity. */
	final AlarmActivity activity;

	/**
	 * Instantiates a new reset state runnable.
	 *
	 * @param activity the activity
	 */
	ResetStateRunnable(AlarmActivity activity) {
		this.activity = activity;
	}

	/** Resets the state flags and notifies the registered listeners. */
	@Override
	public final void run() {
		// Both flags are set before listeners are notified, so listeners see the stopped state.
		NapAlarmManager.getInstance().brightlightTrackActive = false;
		NapAlarmManager.getInstance().brightlightTrackHandled = true;

		// -2 in the first slot marks a state reset.
		ListenerRegistry.notifyIntEvent(-2, -1, -1, -1);
	}
}
