/*
 * Copies the vividness seek bar's progress into the fragment and labels it as a percentage.
 */
package com.briteria.briteria.dreamconfig;

import android.widget.SeekBar;

// SeekBar.OnSeekBarChangeListener for vividnessSeek owned by DreamConfigFragment
final class VividnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DreamConfigFragment fragment;

    VividnessSeekListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.vividnessValue = progress;
        // "%%" prints a literal percent sign, so a progress of 64 reads "64%".
        fragment.vividnessLabel.setText(String.format("%d%%", progress));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Empty function
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Empty function
    }
}
