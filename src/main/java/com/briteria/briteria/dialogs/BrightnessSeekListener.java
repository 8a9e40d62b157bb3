package com.briteria.briteria.dialogs;

import android.media.AudioManager;
import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * Every change updates currentValue and the label immediately, so Set returns what is shown.
 * Brightness mode previews the level on the dialog's window; volume mode sets the music stream.
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DialogAlarmVolumeBrightness owner;
	BrightnessSeekListener(DialogAlarmVolumeBrightness instance) {
		owner=instance;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (owner.getIntent().hasExtra("brightness")) {
			owner.currentValue=progress;
			// The dialog's own window previews the level as the alarm screen shows it.
			WindowManager.LayoutParams windowParams=owner.getWindow().getAttributes();
			windowParams.screenBrightness=progress==0 ? 0.005f : progress/100.0f;
			owner.getWindow().setAttributes(windowParams);
			owner.valueText.setText(String.format("%d%%", progress));
		} else {
			// Volume mode adds the 10 offset back, so progress 0 shows and stores 10%.
			owner.currentValue=progress+10;
			owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (owner.currentValue*owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))/100, 0);
			owner.valueText.setText(String.format("%d%%", progress+10));
		}
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
