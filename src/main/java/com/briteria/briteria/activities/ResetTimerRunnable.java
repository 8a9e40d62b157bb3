package com.briteria.briteria.activities;

import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.alarm.NapAlarmManager;

/** The Class ResetTimerRunnable. */
final class ResetTimerRunnable implements Runnable {
	
/** The activity. */
	final AlarmActivity activity;

	/**
	 * Instantiates a new reset timer runnable.
	 *
	 * @param activity the activity
	 */
	ResetTimerRunnable(AlarmActivity activity) {
		this.activity = activity;
	}

	/** Resets the timer flags and notifies the registered listeners. */
	@Override
	public final void run() {
		// Both flags are set before listeners are notified, so listeners see the reset timer.
		NapAlarmManager.getInstance().natureSoundTrackActive = false;
		NapAlarmManager.getInstance().natureSoundTrackHandled = true;

		// -2 in the second slot marks a timer reset.
		ListenerRegistry.notifyIntEvent(-1, -2, -1, -1);
	}
}
