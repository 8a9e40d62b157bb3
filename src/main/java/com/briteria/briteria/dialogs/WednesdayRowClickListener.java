/*
 * Flips the Wednesday checkbox whenever its row is clicked, so the whole row, not only the box,
 * acts as the toggle.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class WednesdayRowClickListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	WednesdayRowClickListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (owner.wednesdayCheckBox.isChecked()) owner.wednesdayCheckBox.setChecked(false);
		else owner.wednesdayCheckBox.setChecked(true);
	}
}
