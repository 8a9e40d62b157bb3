/*
 * Stores the slider position as the sensitivity and relabels it through getSensitivityLabel, but
 * only while the owner's basis is "smart". Under any other basis, slider movements change neither
 * the field nor the label.
 */
package com.briteria.briteria.dialogs;

import android.widget.SeekBar;

final class SmartStrengthSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DialogAlarmBasis owner;
	SmartStrengthSeekListener(DialogAlarmBasis instance) {
		owner=instance;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean seekBarFromUser) {
		switch(owner.basis) {
			case "smart":
				owner.sensitivity=progress;
				owner.sensitivityText.setText(DialogAlarmBasis.getSensitivityLabel(seekBar.getContext(), owner.sensitivity));
				break;
			default:
				break;
		}
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
