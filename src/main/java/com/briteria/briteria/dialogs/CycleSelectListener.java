/*
 * Switches the owning dialog to the "cycle" basis through its selectBasis method when clicked.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class CycleSelectListener implements View.OnClickListener {
	final DialogAlarmBasis owner;
	CycleSelectListener(DialogAlarmBasis instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.selectBasis("cycle");
	}
}
