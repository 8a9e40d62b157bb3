/*
 * Posted by AlarmScrollListener 175 ms after it shows the alarm add button, and dims that button
 * to 70% opacity.
 */
package com.briteria.briteria.dreamconfig;

import android.view.animation.AlphaAnimation;

final class FadeInAddButtonRunnable implements Runnable {
    final AlarmScrollListener scrollListener;

    FadeInAddButtonRunnable(AlarmScrollListener alarmScrollListener) {
        scrollListener = alarmScrollListener;
    }

    @Override
    public final void run() {
        // setup animation
        AlphaAnimation alpha = new AlphaAnimation(0.7F, 0.7F);
        // Without fill-after the view would drop the 0.7 alpha once the animation finishes.
        alpha.setFillAfter(true);
        // start animation
        scrollListener.fragment.addButton.startAnimation(alpha);
    }
}
