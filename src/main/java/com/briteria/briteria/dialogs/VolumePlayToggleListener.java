/*
 * Toggles a looping preview of the alarm sound at the chosen volume. Starting loads the source
 * from the intent's "type" and "path" extras, prepares it synchronously, and only then raises the
 * music stream. Stopping restores the saved volume and the play icon.
 */
package com.briteria.briteria.dialogs;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.view.View;

import com.briteria.briteria.R;

import java.io.IOException;

final class VolumePlayToggleListener implements View.OnClickListener {
	final DialogAlarmVolumeBrightness owner;
	VolumePlayToggleListener(DialogAlarmVolumeBrightness instance) {
		owner=instance;
	}
	@Override
	public final void onClick(View v) {
		if (!owner.isPlaying) {
			try {
				owner.mediaPlayer.stop();
				owner.mediaPlayer.reset();
				owner.mediaPlayer.setLooping(true);
				String path=owner.getIntent().getStringExtra("path");
				switch (owner.getIntent().getExtras().getString("type")) {
					case "ringtone":
						// Ringtone paths carry a prefix before ":::", and with a split limit of 2
						// everything after the first separator is the playable source, so
						// "a:::b:::c" gives "b:::c".
						String[] splitPath=path.split(":::",2);
						owner.mediaPlayer.setDataSource(splitPath[1]);
						break;
					case "naturesound":
						// Nature sounds are bundled assets named by the path plus ".mp3".
						AssetFileDescriptor afd = owner.getAssets().openFd(path+".mp3");
						owner.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						afd.close();
						break;
				}
				owner.mediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing was prepared, so the preview stays stopped.
				return;
			}
			owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (owner.currentValue*owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))/100, 0);
			owner.mediaPlayer.start();
			owner.isPlaying=true;
			owner.playButton.setBackgroundResource(R.drawable.stop);
		} else {
			owner.mediaPlayer.stop();
			owner.isPlaying=false;
			owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, owner.originalVolume, 0);
			owner.playButton.setBackgroundResource(R.drawable.play);
		}
	}
}
