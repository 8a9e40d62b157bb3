/*
 * Flips the Sunday checkbox on each click of its row, so two taps leave it as it started.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class SundayRowClickListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	SundayRowClickListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (owner.sundayCheckBox.isChecked()) owner.sundayCheckBox.setChecked(false);
		else owner.sundayCheckBox.setChecked(true);
	}
}
