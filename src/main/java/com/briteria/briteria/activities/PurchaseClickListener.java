package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The Class PurchaseClickListener. */
final class PurchaseClickListener implements View.OnClickListener {
	
/** The activity. */
	final AlarmConfigurationActivity activity;

	/**
	 * Instantiates a new purchase click listener.
	 *
	 * @param loadactivity the loadactivity
	 */
	PurchaseClickListener(AlarmConfigurationActivity loadactivity) {
		this.activity = loadactivity;
	}

	/**
	 * On click.
	 *
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(final View view) {
		final Intent returnIntent = new Intent();
		// The caller gets purchase=1 with RESULT_OK. setResult must come before finish, or the
		// result does not reach the caller.
		returnIntent.putExtra("purchase", 1);
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.finish();
	}

}
