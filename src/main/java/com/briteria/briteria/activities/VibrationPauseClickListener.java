package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

/** The Class VibrationPauseClickListener. */
final class VibrationPauseClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new vibration pause click listener.
	 *
	 * @param activity the activity
	 */
	VibrationPauseClickListener(AlarmConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * On click.
	 *
	 * @param view the view
	 */
	@Override
	public final void onClick(final View view) {
		final Intent requestIntent = new Intent(activity,
				DialogAlarmFadeInDurationOffsetPulse.class);

		// Sends the current vibration-off seconds. The reply returns under request code 32; the
		// pulse listener uses 31 for the same dialog.
		requestIntent.putExtra("type", "vibration_pause");
		requestIntent.putExtra("time", activity.vibrationOffSeconds);

		activity.startActivityForResult(requestIntent, 32);
	}

}
