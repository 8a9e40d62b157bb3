/*
 * Runnable that sets the fragment's journal button to 70% opacity; it reads journalButton when
 * run, not when built.
 */
package com.briteria.briteria.dreamconfig;

import android.view.animation.AlphaAnimation;

final class DimOverlayRunnable implements Runnable
{
    final DreamConfigFragment fragment;

    DimOverlayRunnable (DreamConfigFragment dreamConfigFragment)
    {
        fragment = dreamConfigFragment;
    }

    @Override
    public final void run ()
    {
        // Start and end alpha are both 0.7, so the button jumps to a fixed dimming instead of
        // fading.
        AlphaAnimation alpha = new AlphaAnimation (0.7f, 0.7f);
        alpha.setFillAfter (true); // When the animation finishes, leave it in place
        this.fragment.journalButton.startAnimation (alpha);
    }
}
