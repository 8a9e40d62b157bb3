/*
 * Finishes the owning basis dialog when clicked, without setting any result of its own.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final DialogAlarmBasis owner;
	CancelClickListener(DialogAlarmBasis instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
