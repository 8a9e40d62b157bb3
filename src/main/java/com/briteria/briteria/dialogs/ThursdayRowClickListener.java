/*
 * Flips the Thursday checkbox whenever its row is clicked, so the whole row acts as the toggle.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class ThursdayRowClickListener implements View.OnClickListener {
	final DialogAlarmRepeat owner;
	ThursdayRowClickListener(DialogAlarmRepeat instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (owner.thursdayCheckBox.isChecked()) owner.thursdayCheckBox.setChecked(false);
		else owner.thursdayCheckBox.setChecked(true);
	}
}
