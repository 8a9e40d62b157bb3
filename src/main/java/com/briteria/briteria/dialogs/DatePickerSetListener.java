/*
 * Reads the chosen year, zero-based month and day from the picker, turns them into the timestamp
 * of that day's local midnight, and returns it as the "timestamp" extra with RESULT_OK before
 * closing the dialog.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DatePickerSetListener implements View.OnClickListener {
	final DialogStatisticsDreamsDatePicker owner;
	DatePickerSetListener(DialogStatisticsDreamsDatePicker instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.selectedYear=owner.datePicker.getYear();
		owner.selectedMonth=owner.datePicker.getMonth();
		owner.selectedDay=owner.datePicker.getDayOfMonth();
		
		long millis=DialogStatisticsDreamsDatePicker.dateToMillis(owner.selectedYear,owner.selectedMonth,owner.selectedDay);

		Intent returnIntent = new Intent();
		returnIntent.putExtra("timestamp", millis);
		owner.setResult(Activity.RESULT_OK,returnIntent);
		owner.finish();
	}
}
