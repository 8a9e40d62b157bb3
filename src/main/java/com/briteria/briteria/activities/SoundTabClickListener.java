/*
 * Switches PlayListImageSoundActivity to its nature-sound list by setting type to "sound", which
 * the click and search listeners branch on. It then rebuilds the list and dims the music tab to
 * half opacity.
 */
package com.briteria.briteria.activities;

import android.view.View;

final class SoundTabClickListener implements View.OnClickListener {

    final PlayListImageSoundActivity activity;

    SoundTabClickListener(PlayListImageSoundActivity playListImageSoundActivity) {
        activity = playListImageSoundActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.type = "sound";
        activity.updateListAdapter();
        activity.natureSoundButton.setAlpha(1.0f);
        activity.musicButton.setAlpha(0.5f);
    }
}
