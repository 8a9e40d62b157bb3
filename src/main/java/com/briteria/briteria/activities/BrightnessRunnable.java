/*
 * Writes a screen brightness into the system settings, scaling the stored value linearly so that
 * 50 maps to 255.
 */
package com.briteria.briteria.activities;

import android.content.Context;

/**
 * Class for the brightness handling thread runnable
 */
final class BrightnessRunnable implements Runnable {

    private Context context;
    private int brightness;
    final MainActivity activity;

    public BrightnessRunnable(MainActivity activity, Context context, int brightness) {
        this.activity = activity;
        this.brightness = brightness;
        this.context = context;
    }

    @Override
    public final void run() {
        // Example: 25 gives 25 / 50 * 255 = 127.5, which the int cast truncates to 127, and 0
        // gives 0.
        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, (int)((brightness / 50.0F) * 255.0F));
    }
}
