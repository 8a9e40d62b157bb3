/*
 * Runnable posted by ScrollVisibilityListener 175 ms after it shows the journal button. It fixes
 * that button at 70% opacity, and setFillAfter keeps it there.
 */
package com.briteria.briteria.dreamconfig;

import android.view.animation.AlphaAnimation;

final class FadeInScrollRunnable implements Runnable
{
    final ScrollVisibilityListener listener;

    FadeInScrollRunnable (ScrollVisibilityListener scrollVisibilityListener)
    {
        this.listener = scrollVisibilityListener;
    }

    @Override
    public final void run ()
    {
        AlphaAnimation alpha = new AlphaAnimation (0.7f, 0.7f);
        alpha.setFillAfter (true);
        this.listener.fragment.journalButton.startAnimation (alpha);
    }
}
