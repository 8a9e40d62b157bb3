package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

/** The Class VibrationPulseClickListener. */
final class VibrationPulseClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new vibration pulse click listener.
	 *
	 * @param activity the activity
	 */
	VibrationPulseClickListener(AlarmConfigurationActivity activity) {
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

		// Sends the current vibration-on seconds. The reply returns under request code 31; the
		// pause listener uses 32 for the same dialog.
		requestIntent.putExtra("type", "vibration_pulse");
		requestIntent.putExtra("time", activity.vibrationOnSeconds);

		activity.startActivityForResult(requestIntent, 31);
	}

}
