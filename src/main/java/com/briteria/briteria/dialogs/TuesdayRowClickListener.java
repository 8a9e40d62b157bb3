/*
 * Flips the Tuesday checkbox on each click of its row, so a checked box becomes unchecked and the
 * reverse.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class TuesdayRowClickListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	TuesdayRowClickListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (owner.tuesdayCheckBox.isChecked()) owner.tuesdayCheckBox.setChecked(false);
		else owner.tuesdayCheckBox.setChecked(true);
	}
}
