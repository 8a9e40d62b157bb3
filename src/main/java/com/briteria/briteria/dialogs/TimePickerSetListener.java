/*
 * Reads the picked hour (0 to 23) and minute back into the owner's fields and returns them as the
 * "hourOfDay" and "minute" extras with RESULT_OK, then closes the dialog.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

final class TimePickerSetListener implements View.OnClickListener {
	final DialogAlarmTimePicker owner;
	TimePickerSetListener(DialogAlarmTimePicker instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		// getHour and getMinute need API 23; older releases use the deprecated getters, which
		// return an Integer that is unboxed here.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			owner.minuteOfHour=owner.timePicker.getMinute();
	    	owner.hourOfDay=owner.timePicker.getHour();
		} else {
	    	owner.minuteOfHour=owner.timePicker.getCurrentMinute();
	    	owner.hourOfDay=owner.timePicker.getCurrentHour();
		}

		Intent returnIntent = new Intent();
		returnIntent.putExtra("hourOfDay", owner.hourOfDay);
		returnIntent.putExtra("minute", owner.minuteOfHour);
		owner.setResult(Activity.RESULT_OK,returnIntent);
		owner.finish();
	}
}
