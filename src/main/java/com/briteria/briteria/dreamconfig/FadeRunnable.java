/*
 * Runs an AlphaAnimation from 0.7 to 0.7 with fill-after on the fragment's sleepButton, so the
 * button stays drawn at 70% opacity.
 */
package com.briteria.briteria.dreamconfig;

import android.view.animation.AlphaAnimation;

final class FadeRunnable implements Runnable {
    final SleepFragment fragment;

    FadeRunnable(SleepFragment sleepFragment) {
        this.fragment = sleepFragment;
    }

    public final void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.7f);
        alphaAnimation.setFillAfter(true);
        this.fragment.sleepButton.startAnimation(alphaAnimation);
    }
}
