/*
 * Returns the chosen percent with RESULT_OK under the same extra name the dialog was opened with.
 * In volume mode it also releases the preview player and restores the original music volume before
 * closing.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

final class VolumeSetListener implements View.OnClickListener {
	final DialogAlarmVolumeBrightness owner;
	VolumeSetListener(DialogAlarmVolumeBrightness instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		Intent returnIntent = new Intent();
		
		if (owner.getIntent().hasExtra("brightness")) {
			returnIntent.putExtra("brightness", owner.currentValue);
		} else {
			returnIntent.putExtra("volume", owner.currentValue);
			owner.mediaPlayer.release();
			owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, owner.originalVolume, 0);
		}
		
		owner.setResult(Activity.RESULT_OK,returnIntent);
		owner.finish();
	}
}
