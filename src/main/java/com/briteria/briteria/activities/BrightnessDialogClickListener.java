package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmVolumeBrightness;

/** The Class BrightnessDialogClickListener. */
final class BrightnessDialogClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new brightness dialog click listener.
	 *
	 * @param activity the activity
	 */
	BrightnessDialogClickListener(AlarmConfigurationActivity activity) {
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
				DialogAlarmVolumeBrightness.class);

		// The dialog starts from the current brightness. Its result comes back under request code
		// 12, which no other listener here uses.
		requestIntent.putExtra("brightness", activity.brightlightBrightness);

		activity.startActivityForResult(requestIntent, 12);
	}

}
