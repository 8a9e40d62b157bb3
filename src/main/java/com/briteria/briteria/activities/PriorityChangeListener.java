/*
 * Mirrors a SeekBar's progress into the priority text of ActivityConfigurationActivity as the bar
 * moves; only progress changes are handled, and touch start and stop do nothing.
 */
package com.briteria.briteria.activities;

import android.widget.SeekBar;

/**
 * Listener that shows the seek bar's current value in the activity configuration.
 */
final class PriorityChangeListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityConfigurationActivity activity;

    PriorityChangeListener(ActivityConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shown as a plain integer, e.g. 7 gives "7".
        activity.priorityValue.setText(String.valueOf(progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
