package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

/** The Class SoundPickClickListener. */
final class SoundPickClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new sound pick click listener.
	 *
	 * @param activity the activity
	 */
	SoundPickClickListener(AlarmConfigurationActivity activity) {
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

		// The type extra selects the sound list. Request code 21 must stay distinct from the other
		// codes: 11, 12, 31, 32, 41 and 42.
		requestIntent.putExtra("type", "sound");

		activity.startActivityForResult(requestIntent, 21);
	}

}
