/*
 * Copies the pleasantness seek bar's progress into the fragment and labels it as a percentage.
 */
package com.briteria.briteria.dreamconfig;

import android.widget.SeekBar;

// SeekBar.OnSeekBarChangeListener for pleasantnessSeek owned by DreamConfigFragment
final class PleasantnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DreamConfigFragment fragment;

    PleasantnessSeekListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.pleasantnessValue = progress;
        // "%%" prints a literal percent sign, so a progress of 58 reads "58%".
        fragment.pleasantnessLabel.setText(String.format("%d%%", progress));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Empty function
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Empty function
    }
}
