/*
 * Copies each seek bar progress change into the fragment's recallValue and shows it as a
 * percentage label; touch start and stop are ignored.
 */
package com.briteria.briteria.dreamconfig;

import android.widget.SeekBar;

final class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final DreamConfigFragment fragment;

    PercentSeekBarListener (DreamConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public final void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
    {
        this.fragment.recallValue = progress;
        // The doubled %% prints a literal percent sign, so progress 40 shows as "40%".
        this.fragment.recallLabel.setText (String.format ("%d%%", progress));
    }

    @Override public final void onStartTrackingTouch (SeekBar seekBar) {/* Empty override */}

    @Override public final void onStopTrackingTouch (SeekBar seekBar) {/* Empty override */}
}
