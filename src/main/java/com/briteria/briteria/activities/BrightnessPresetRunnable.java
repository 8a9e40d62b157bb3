package com.briteria.briteria.activities;

import android.os.Handler;

import com.briteria.briteria.R;

/**
 * runnable executed by a handler: repeats until menu is created and then sets initial brightness
 * <p/>
 * Execution context: UI
 */
final class BrightnessPresetRunnable implements Runnable {
    final MainActivity activity;
    final Handler handler;

    BrightnessPresetRunnable(MainActivity mainActivity, Handler presetHandler) {
        activity = mainActivity;
        handler = presetHandler;
    }

    public final void run() {
        // Polls every 100 ms until the options menu exists, then runs once and removes itself.
        if (activity.optionsMenu != null) {
            handler.removeCallbacks(this);
            activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.action_brightness));
            // Going to 0 and then 51 forces a change. 51 is the lowest brightness-mode value,
            // giving screenBrightness 1/50 = 0.02.
            activity.brightnessSeekBar.setProgress(0);
            activity.resumed = true;
            activity.brightnessSeekBar.setProgress(51);
        } else {
            handler.postDelayed(this, 100);
        }
    }

}
