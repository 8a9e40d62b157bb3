/*
 * Stores the duration seek bar's progress and labels it in minutes below 60, for example 45 as
 * "45m". From 60 upward, the label is ">1h".
 */
package com.briteria.briteria.dreamconfig;

import android.widget.SeekBar;

// SeekBar.OnSeekBarChangeListener for durationSeek owned by DreamConfigFragment
final class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DreamConfigFragment fragment;

    DurationSeekListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress is kept even above 60, so durationValue can exceed what the label
        // shows.
        fragment.durationValue = progress;
        if(progress < 60) {
            fragment.durationLabel.setText(String.format("%dm", progress));
        } else {
            fragment.durationLabel.setText(">1h");
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Empty function
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Empty function
    }
}
