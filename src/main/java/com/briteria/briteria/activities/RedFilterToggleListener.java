/*
 * Shows or hides the red filter seek bar to match the switch, saves the state under
 * "redfilterSwitch", then reapplies the brightness seek bar.
 */
package com.briteria.briteria.activities;

import android.view.View;
import android.widget.CompoundButton;

final class RedFilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    RedFilterToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.redFilterSeekBar.setVisibility(View.VISIBLE);
            activity.sleepPrefs.edit().putBoolean("redfilterSwitch", true).apply();
        } else {
            activity.redFilterSeekBar.setVisibility(View.GONE);
            activity.sleepPrefs.edit().putBoolean("redfilterSwitch", false).apply();
        }
        // setProgress with an unchanged value fires no listener, so the bar moves to 0, or 1 if
        // already 0, then back with resumed set, which makes BrightnessSeekListener reapply it.
        int oldProgress = activity.brightnessSeekBar.getProgress();
        if (oldProgress != 0) activity.brightnessSeekBar.setProgress(0);
        else activity.brightnessSeekBar.setProgress(1);
        activity.resumed = true;
        activity.brightnessSeekBar.setProgress(oldProgress);
    }
}
