/*
 * Turns one seek bar into two modes: above 50 it sets the window's screen brightness and stops the
 * overlay service, while at 50 or below it starts the overlay service with an opacity and red
 * filter value. On entering the lower mode it also drops window and system brightness to their
 * lowest. State is shared through MainActivity's views, window params and sleepPrefs, and through
 * NapAlarmManager's overlay flags. Nothing happens while NapAlarmManager reports running.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.services.OverlayService;

/**
 * listener for the brightness seekbar controlling screen brightness with UI and NapAlarmManager
 * <p/>
 * Execution context: UI
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    /**
     * Handler that runs the delayed system-brightness write; the same one is used to cancel a
     * pending write.
     */
    final Handler handler;
    // the pending system-brightness write, replaced by each newer change
    BrightnessRunnable brightnessRunnable;

    BrightnessSeekListener(MainActivity mainActivity, Handler brightnessHandler) {
        activity = mainActivity;
        handler = brightnessHandler;
    }

    public final void onProgressChanged(SeekBar sb, int seekProgress, boolean fromUser) {
        // Other listeners set resumed just before setProgress so that one programmatic change is
        // handled; it is cleared again below.
        if (fromUser || activity.resumed) {

            if (!NapAlarmManager.getInstance().running) {

                activity.resumed = false;
                if (seekProgress > 50) {

                    // Shifts the upper range down so it starts at 1, e.g. 75 becomes 25 and gives
                    // screenBrightness 25 / 50 = 0.5.
                    seekProgress -= 50;
                    activity.nightModeText.setText(activity.getResources().getString(R.string.str_action_brightness));
                    activity.redFilterSwitch.setVisibility(View.GONE);
                    activity.redFilterSeekBar.setVisibility(View.GONE);

                    // Leaving night mode stops the overlay and clears the flag, so the next change
                    // into night mode dims the window again.
                    if (NapAlarmManager.getInstance().overlayActive) {
                        activity.stopService(new Intent(activity, OverlayService.class));
                        NapAlarmManager.getInstance().overlayActive = false;
                        // -1 comes back when nothing (or -1) is stored under buttonBrightness;
                        // only then is the button light reset to -1.
                        if (activity.sleepPrefs.getFloat("buttonBrightness", -1f) == -1) {
                            try {
                                // buttonBrightness is set by reflection; when the field lookup or
                                // set throws, the trace is printed and the method goes on.
                                activity.windowParams.getClass().getField("buttonBrightness").set(activity.windowParams, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!activity.buttonKeyLightSupported) {
                                Settings.System.putInt(activity.getApplicationContext().getContentResolver(), "button_key_light", -1);
                            }

                        }
                    }
                    activity.windowParams.screenBrightness = (float) seekProgress / (float) 50;
                    if (activity.windowParams.screenBrightness == 0)
                        activity.windowParams.screenBrightness = 0.005f;
                    activity.getWindow().setAttributes(activity.windowParams);
                    activity.sleepPrefs.edit().putInt("alpha", 50).apply();

                    // Only the last change within 500 ms is written to the system setting.
                    if (brightnessRunnable != null) handler.removeCallbacks(brightnessRunnable);
                    brightnessRunnable = new BrightnessRunnable(activity, activity, seekProgress);
                    handler.postDelayed(brightnessRunnable, 500);


                } else {
                    activity.nightModeText.setText(activity.getResources().getString(R.string.str_night_mode));
                    activity.redFilterSwitch.setVisibility(View.VISIBLE);
                    if (activity.redFilterSwitch.isChecked()) {
                        activity.redFilterSeekBar.setVisibility(View.VISIBLE);
                        activity.redFilterSeekBar.setProgress(activity.sleepPrefs.getInt("redfilterValue", 0));
                    }
                    activity.sleepPrefs.edit().putInt("alpha", seekProgress).apply();
                    try {
                        activity.windowParams.getClass().getField("buttonBrightness").set(activity.windowParams, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!activity.buttonKeyLightSupported) {
                        Settings.System.putInt(activity.getApplicationContext().getContentResolver(), "button_key_light", 0);
                    }

                    // overlay opacity: 255 at progress 0, 0 at progress 50
                    int alpha = 255 - (int) ((float) seekProgress / 50 * 255);
                    // e.g. progress 25: 25 / 50 * 255 = 127.5, truncated to 127, so alpha is 255 -
                    // 127 = 128.
                    NapAlarmManager.getInstance().overlayAlpha = alpha;

                    Intent overlayIntent = new Intent(activity, OverlayService.class);
                    // Window and system brightness go to their lowest only on entering night mode,
                    // not on every change within it.
                    if (!NapAlarmManager.getInstance().overlayActive) {

                        activity.windowParams.screenBrightness = 0.005f;
                        activity.getWindow().setAttributes(activity.windowParams);
                        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                        NapAlarmManager.getInstance().overlayActive = true;

                    }

                    // A switched-off filter sends 0 instead of the stored value, which stays in
                    // prefs for later.
                    if (activity.redFilterSwitch.isChecked())
                        overlayIntent.putExtra("redfilterValue", activity.sleepPrefs.getInt("redfilterValue", 0));
                    else overlayIntent.putExtra("redfilterValue", 0);
                    overlayIntent.putExtra("alpha", alpha);
                    // Called on each change; a running service receives the new extras through
                    // another onStartCommand call.
                    activity.startService(overlayIntent);
                }

            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
