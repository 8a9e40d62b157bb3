package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.R;

/** The Class VibrationToggleListener. */
final class VibrationToggleListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new vibration toggle listener.
	 *
	 * @param activity the activity
	 */
	VibrationToggleListener(AlarmConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * On click.
	 *
	 * @param view the view
	 */
	@Override
	public final void onClick(final View view) {
		// Inverts the switch. The checked state, the 1/0 flag, the label and the vibration
		// section's visibility are always changed together to stay consistent.
		if (activity.vibrationSwitch.isChecked() == false) {
			activity.vibrationSwitch.setChecked(true);
			activity.vibrationOn = 1;
			activity.vibrationSwitchText.setText(R.string.switch_state_on);
			AlarmConfigurationActivity.applySectionState(activity, "vibration",
					true);
		} else {
			activity.vibrationSwitch.setChecked(false);
			activity.vibrationOn = 0;
			activity.vibrationSwitchText.setText(R.string.switch_state_off);
			AlarmConfigurationActivity.applySectionState(activity, "vibration",
					false);
		}
	}

}
