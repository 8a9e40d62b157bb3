/*
 * Handles a click on the ringtone entry: with no ringtone chosen it shows a long toast saying the
 * tune is not set, otherwise it opens the volume dialog for the current ringtone and waits for its
 * result.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.dialogs.DialogAlarmVolumeBrightness;

/** The Class RingtoneClickListener. */
final class RingtoneClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new ringtone click listener.
	 *
	 * @param activity the activity
	 */
	RingtoneClickListener(AlarmConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * On click.
	 *
	 * @param view the view
	 */
	@Override
	public final void onClick(final View view) {
		String ringtoneSound = activity.ringtoneSound;

		// Both an empty path and the localized not-set text count as no ringtone chosen, so either
		// one leads to the toast instead of the dialog.
		if (ringtoneSound.equals("") || ringtoneSound.equals(activity.getBaseContext().getResources()
				.getString(R.string.str_not_set))) {
			Toast.makeText(
					activity.getBaseContext(),
					activity.getBaseContext().getResources()
							.getString(R.string.new_alarm_ringtone_tune)
							+ " "
							+ activity.getBaseContext().getResources()
									.getString(R.string.str_not_set),
					Toast.LENGTH_LONG).show();
		} else {
			final Intent requestIntent = new Intent(activity,
					DialogAlarmVolumeBrightness.class);

			requestIntent.putExtra("volume", activity.ringtoneVolume);
			requestIntent.putExtra("type", "ringtone");
			requestIntent.putExtra("path", activity.ringtoneSound);

			// Request code 42 keeps this result apart from the 41 and 12 used by the audio picker
			// and the brightness dialog.
			activity.startActivityForResult(requestIntent, 42);
		}
	}

}
