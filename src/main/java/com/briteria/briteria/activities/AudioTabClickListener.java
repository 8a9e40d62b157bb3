package com.briteria.briteria.activities;

import android.view.View;

final class AudioTabClickListener implements View.OnClickListener {

    final PlayListImageSoundActivity activity;

    AudioTabClickListener(PlayListImageSoundActivity playListImageSoundActivity) {
        activity = playListImageSoundActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.mode = "audio";
        activity.refreshList();
        activity.audioTab.setAlpha(1.0f);
        activity.soundTab.setAlpha(0.5f);
    }
}
