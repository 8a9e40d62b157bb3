/*
 * Sets ActivitiesFragment's static add button to 70% opacity by starting a fixed 0.7-to-0.7
 * AlphaAnimation.
 */
package com.briteria.briteria.dreamconfig;

import android.view.animation.AlphaAnimation;

final class DimButtonRunnable implements Runnable {
    @Override
    public final void run() {
        // setup animation
        AlphaAnimation alpha = new AlphaAnimation(0.7F, 0.7F);
        // Keeps the 0.7 alpha after the animation ends.
        alpha.setFillAfter(true);
        // start animation
        ActivitiesFragment.addButton.startAnimation(alpha);
    }
}
