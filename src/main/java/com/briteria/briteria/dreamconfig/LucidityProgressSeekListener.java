/*
 * Copies the lucidity seek bar's progress into the fragment and labels it as a percentage.
 */
package com.briteria.briteria.dreamconfig;

import android.widget.SeekBar;

// SeekBar.OnSeekBarChangeListener for luciditySeek owned by DreamConfigFragment
final class LucidityProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DreamConfigFragment fragment;

    LucidityProgressSeekListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.lucidityValue = progress;
        // "%%" prints a literal percent sign, so a progress of 73 reads "73%".
        fragment.lucidityLabel.setText(String.format("%d%%", progress));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Empty function
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Empty function
    }
}
