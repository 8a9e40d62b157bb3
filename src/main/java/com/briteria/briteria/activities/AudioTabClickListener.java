/*
 * Switches PlayListImageSoundActivity to its audio list by setting type to "audio", the value the
 * item-click and search listeners branch on. It then rebuilds the list and dims the nature-sound
 * tab to half opacity.
 */
package com.briteria.briteria.activities;

import android.view.View;

final class AudioTabClickListener implements View.OnClickListener {

    final PlayListImageSoundActivity activity;

    AudioTabClickListener(PlayListImageSoundActivity playListImageSoundActivity) {
        activity = playListImageSoundActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.type = "audio";
        activity.updateListAdapter();
        activity.musicButton.setAlpha(1.0f);
        activity.natureSoundButton.setAlpha(0.5f);
    }
}
