/*
 * Flips the Saturday checkbox whenever its row is clicked, so a checked box becomes unchecked and
 * the reverse.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class SaturdayRowClickListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	SaturdayRowClickListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (owner.saturdayCheckBox.isChecked()) owner.saturdayCheckBox.setChecked(false);
		else owner.saturdayCheckBox.setChecked(true);
	}
}
