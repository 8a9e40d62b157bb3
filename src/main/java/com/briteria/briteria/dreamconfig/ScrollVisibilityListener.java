/*
 * Hides the journal button after a run of downward scrolls and shows it again after a run of other
 * scroll events while the form is empty. Each event's scrollY is compared with the one before. The
 * counters persist across calls within this instance.
 */
package com.briteria.briteria.dreamconfig;

import android.os.Handler;
import android.view.ViewTreeObserver;

final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener
{
    final DreamConfigFragment fragment;
    /**
     * Scroll position seen at the previous call; starts at 0.
     */
    int lastScrollY;
    int idleCount;
    int scrollCount;

    ScrollVisibilityListener (DreamConfigFragment fragment)
    {
        this.fragment = fragment;
        this.lastScrollY = 0;
        this.idleCount = 0;
        this.scrollCount = 0;
    }

    @Override
    public final void onScrollChanged ()
    {
        // Check for scroll down
        if (this.fragment.scrollView.getScrollY () >= this.lastScrollY && this.fragment.scrollView.getScrollY
                () > 5)
        {
            // Hiding needs more than 5 consecutive downward events past 5 px, so the sixth in a
            // row hides the button.
            this.scrollCount++;
            if (this.scrollCount > 5 && this.fragment.journalButton.isShown ())
                this.fragment.journalButton.hide ();
            this.idleCount = 0;
        }
        else
        {
            // An event at or below 5 px, or moving up, counts as idle and resets the scroll count;
            // the eleventh idle event in a row shows the button if the form is empty.
            this.idleCount++;
            if (this.fragment.isFormEmpty () && this.idleCount > 10 && !this.fragment.journalButton.isShown ())
            {
                this.fragment.journalButton.show ();
                (new Handler ()).postDelayed (new FadeInScrollRunnable (this),
                        175L);
            }
            this.scrollCount = 0;
        }
        this.lastScrollY = this.fragment.scrollView.getScrollY ();
    }
}
