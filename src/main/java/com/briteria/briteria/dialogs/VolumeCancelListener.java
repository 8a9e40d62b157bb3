/*
 * Stops any preview by releasing the player, restores the music-stream volume found on opening,
 * and closes the dialog without a result.
 */
package com.briteria.briteria.dialogs;

import android.media.AudioManager;
import android.view.View;

final class VolumeCancelListener implements View.OnClickListener {
	final DialogAlarmVolumeBrightness owner;
	VolumeCancelListener(DialogAlarmVolumeBrightness instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		owner.mediaPlayer.release();
		owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, owner.originalVolume, 0);
		owner.finish();
	}
}
