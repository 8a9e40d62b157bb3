/*
 * Closes the date picker dialog on click without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class DatePickerCancelListener implements View.OnClickListener {
	final DialogStatisticsDreamsDatePicker owner;
	DatePickerCancelListener(DialogStatisticsDreamsDatePicker instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
