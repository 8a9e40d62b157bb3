/*
 * Selects the odd-weeks repeat option on click; selectRepeatOption unchecks the other two radios.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class OddWeekSelectListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	OddWeekSelectListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.selectRepeatOption("odd_only");
	}
}
