/*
 * Copies the control seek bar's progress into the fragment and shows it as a percentage; for
 * example, 42 becomes "42%".
 */
package com.briteria.briteria.dreamconfig;

import android.widget.SeekBar;

// SeekBar.OnSeekBarChangeListener for controlSeek owned by DreamConfigFragment
final class ControlSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DreamConfigFragment fragment;

    ControlSeekListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress is stored as it is, so controlValue always matches the bar, including
        // when setProgress is called from code.
        fragment.controlValue = progress;
        fragment.controlLabel.setText(String.format("%d%%", progress));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Empty function
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Empty function
    }
}
