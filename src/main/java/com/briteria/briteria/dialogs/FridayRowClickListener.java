/*
 * Flips the Friday checkbox on each click of its row, so a second tap undoes the first one.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class FridayRowClickListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	FridayRowClickListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (owner.fridayCheckBox.isChecked()) owner.fridayCheckBox.setChecked(false);
		else owner.fridayCheckBox.setChecked(true);
	}
}
