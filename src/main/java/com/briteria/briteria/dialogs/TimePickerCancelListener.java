/*
 * Closes the time picker dialog on click without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class TimePickerCancelListener implements View.OnClickListener {
	final DialogAlarmTimePicker owner;
	TimePickerCancelListener(DialogAlarmTimePicker instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
