/*
 * Saves each red filter seek bar value under "redfilterValue" and nudges the brightness seek bar
 * so BrightnessSeekListener reapplies the current brightness, which in night mode sends the new
 * value to the overlay service. Touch start and stop swap the bar's thumb between the hover and
 * normal cursor drawables, looked up by name at runtime.
 */
package com.briteria.briteria.activities;

import android.widget.SeekBar;

/**
 * listener for the red filter seekbar controlling the red filter value
 * <p/>
 * Execution context: UI
 */
final class RedFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    RedFilterSeekListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.sleepPrefs.edit().putInt("redfilterValue", progress).apply();
        // The bounce through 0 (or 1) guarantees a real change; the final setProgress, with
        // resumed true, is the one BrightnessSeekListener acts on.
        int oldProgress = activity.brightnessSeekBar.getProgress();
        if (oldProgress != 0) activity.brightnessSeekBar.setProgress(0);
        else activity.brightnessSeekBar.setProgress(1);
        activity.resumed = true;
        activity.brightnessSeekBar.setProgress(oldProgress);

        String hexAlpha = "E3";
        String hexRed = Integer.toString(progress, 16).length() == 1 ? "0" + Integer
                .toString(progress, 16) : Integer.toString(progress, 16);
        hexAlpha = hexAlpha + hexRed + "0000";

    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // getIdentifier returns 0 when no drawable has that name.
        activity.redFilterSeekBar.setThumb(android.support.v4.content.ContextCompat.getDrawable(activity.getBaseContext(),
                activity.getResources().getIdentifier("drawable/a_custom_seekbar_cursor_hover", null, activity.getPackageName())));
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.redFilterSeekBar.setThumb(android.support.v4.content.ContextCompat.getDrawable(activity.getBaseContext(),
                activity.getResources().getIdentifier("drawable/a_custom_seekbar_cursor", null, activity.getPackageName())));
    }

}
