package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.R;

/** The Class RingtoneToggleListener. */
final class RingtoneToggleListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new ringtone toggle listener.
	 *
	 * @param activity the activity
	 */
	RingtoneToggleListener(AlarmConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * On click.
	 *
	 * @param view the view
	 */
	@Override
	public final void onClick(final View view) {
		// Inverts the switch. The checked state, the 1/0 flag, the label and the ringtone
		// section's visibility are changed together to stay consistent.
		if (activity.ringtoneSwitch.isChecked() == false) {
			activity.ringtoneSwitch.setChecked(true);
			activity.ringtoneOn = 1;
			activity.ringtoneSwitchText.setText(R.string.switch_state_on);
			AlarmConfigurationActivity.applySectionState(activity, "ringtone",
					true);
		} else {
			activity.ringtoneSwitch.setChecked(false);
			activity.ringtoneOn = 0;
			activity.ringtoneSwitchText.setText(R.string.switch_state_off);
			AlarmConfigurationActivity.applySectionState(activity, "ringtone",
					false);
		}
	}

}
