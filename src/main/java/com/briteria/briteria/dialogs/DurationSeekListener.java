/*
 * Turns the tolerance slider position into a count one above it, so progress 0 gives 1. The count
 * is in minutes under the "smart" basis and in hours under any other basis, and the label is
 * refreshed through formatTolerance.
 */
package com.briteria.briteria.dialogs;

import android.widget.SeekBar;

final class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DialogAlarmBasis owner;
	DurationSeekListener(DialogAlarmBasis instance) {
		owner=instance;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean seekBarFromUser) {
		// Any basis other than "smart" is treated as "cycle", both for the field and for the label
		// format.
		switch(owner.basis) {
			case "smart":
				owner.toleranceMinutes=progress+1;
				owner.toleranceText.setText(DialogAlarmBasis.formatTolerance(owner.toleranceMinutes,"smart"));
				break;
			default:
				owner.toleranceHours=progress+1;
				owner.toleranceText.setText(DialogAlarmBasis.formatTolerance(owner.toleranceHours,"cycle"));
				break;
		}
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
