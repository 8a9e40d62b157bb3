package com.briteria.briteria.activities;

import com.briteria.briteria.extra.ListenerRegistry;

/** The Class AlarmActivityLaunchRunnable. */
final class AlarmActivityLaunchRunnable implements Runnable {
	
/** The activity. */
	final AlarmActivity activity;

	/**
	 * Instantiates a new alarm activity launch runnable.
	 *
	 * @param activity the activity
	 */
	AlarmActivityLaunchRunnable(AlarmActivity activity) {
		this.activity = activity;
	}

	/** Sends the launch event to the registered listeners. */
	@Override
	public final void run() {
		// Uses the same event call as the reset runnables. Here only the third argument is 0; the
		// others stay -1.
		ListenerRegistry.notifyIntEvent(-1, -1, 0, -1);
	}
}
