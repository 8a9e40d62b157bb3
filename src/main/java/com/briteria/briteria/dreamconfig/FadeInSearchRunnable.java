/*
 * Runnable posted by SearchTextWatcher 175 ms after the journal button is shown again. A
 * 0.7-to-0.7 AlphaAnimation keeps the button at 70% opacity.
 */
package com.briteria.briteria.dreamconfig;

import android.view.animation.AlphaAnimation;

final class FadeInSearchRunnable implements Runnable
{
    final SearchTextWatcher listener;

    FadeInSearchRunnable (SearchTextWatcher searchTextWatcher)
    {
        this.listener = searchTextWatcher;
    }

    @Override
    public final void run ()
    {
        AlphaAnimation alpha = new AlphaAnimation (0.7f, 0.7f);
        alpha.setFillAfter (true); // When the animation finishes, leave it in place
        this.listener.fragment.journalButton.startAnimation (alpha);
    }
}
