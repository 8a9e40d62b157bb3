package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

/** The Class AudioPickClickListener. */
final class AudioPickClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new audio pick click listener.
	 *
	 * @param activity the activity
	 */
	AudioPickClickListener(AlarmConfigurationActivity activity) {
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
				PlayListImageSoundActivity.class);

		// The type extra selects the audio list. Request code 41 identifies this reply; the
		// ringtone dialog uses 42.
		requestIntent.putExtra("type", "audio");

		activity.startActivityForResult(requestIntent, 41);
	}

}
