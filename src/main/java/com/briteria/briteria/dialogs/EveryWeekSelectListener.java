/*
 * Selects the every-week repeat option on click, which also unchecks the odd and even radios.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class EveryWeekSelectListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	EveryWeekSelectListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.selectRepeatOption("every_week");
	}
}
