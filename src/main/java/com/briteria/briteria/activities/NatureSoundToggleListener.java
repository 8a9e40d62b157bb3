package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.R;

/** The Class NatureSoundToggleListener. */
final class NatureSoundToggleListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new nature sound toggle listener.
	 *
	 * @param activity the activity
	 */
	NatureSoundToggleListener(AlarmConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * On click.
	 *
	 * @param view the view
	 */
	@Override
	public final void onClick(final View view) {
		// Inverts the switch. The checked state, the 1/0 flag, the label and the section's
		// visibility are always changed together, so they never disagree.
		if (activity.natureSoundSwitch.isChecked() == false) {
			activity.natureSoundSwitch.setChecked(true);
			activity.natureSoundOn = 1;
			activity.natureSoundSwitchText.setText(R.string.switch_state_on);
			AlarmConfigurationActivity.applySectionState(activity,
					"naturesound", true);
		} else {
			activity.natureSoundSwitch.setChecked(false);
			activity.natureSoundOn = 0;
			activity.natureSoundSwitchText.setText(R.string.switch_state_off);
			AlarmConfigurationActivity.applySectionState(activity,
					"naturesound", false);
		}
	}

}
