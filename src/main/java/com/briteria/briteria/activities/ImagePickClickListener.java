package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

/** The Class ImagePickClickListener. */
final class ImagePickClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new image pick click listener.
	 *
	 * @param activity the activity
	 */
	ImagePickClickListener(AlarmConfigurationActivity activity) {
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

		// The type extra selects the image list. Request code 11 identifies this reply in the
		// activity's result handling.
		requestIntent.putExtra("type", "image");

		activity.startActivityForResult(requestIntent, 11);
	}

}
