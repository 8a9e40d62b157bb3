package com.briteria.briteria.activities;

import com.briteria.briteria.alarm.NapAlarmManager;

/** The Class BrightnessRunnable2. */
final class BrightnessRunnable2 implements Runnable {
	
/** The activity. */
	final AlarmActivity activity;

	/**
	 * Instantiates a new brightness runnable2.
	 *
	 * @param activity the activity
	 */
	BrightnessRunnable2(AlarmActivity activity) {
		this.activity = activity;
	}

	/** Applies the brightness of the first alarm to the window. */
	@Override
	public final void run() {
		// The cast binds before the division, so this is float division: a brightlightBrightness of 45
		// gives 0.45. It needs at least one alarm in the manager and reads only the first one.
		activity.windowParams.screenBrightness = (float) NapAlarmManager
				.getInstance().alarms.get(0).brightlightBrightness / 100;

		// Negative percentages are not caught here; only exactly 0 is raised.
		if (activity.windowParams.screenBrightness == 0) {
			// a brightness of 0 would switch the screen off
			activity.windowParams.screenBrightness = (float) 0.005;
		}

		// The changed parameters take effect only once they are set back on the window.
		activity.getWindow().setAttributes(activity.windowParams);
	}
}
