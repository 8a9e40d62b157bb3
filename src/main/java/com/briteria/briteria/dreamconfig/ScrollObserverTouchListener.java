package com.briteria.briteria.dreamconfig;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

final class ScrollObserverTouchListener implements View.OnTouchListener
{
    final DreamConfigFragment fragment;
    private ViewTreeObserver observer;
    final ViewTreeObserver.OnScrollChangedListener listener;

    ScrollObserverTouchListener (DreamConfigFragment fragment, ViewTreeObserver
                            .OnScrollChangedListener scrollChangedListener)
    {
        this.fragment = fragment;
        this.listener = scrollChangedListener;
    }

    /**
     * Registers the scroll listener on the scroll view's current tree observer
     */
    @Override
    public final boolean onTouch (View v, MotionEvent event)
    {
        // The scroll listener is registered on the first touch. When the stored observer is no
        // longer alive, the listener moves to the view's current observer.
        if (this.observer == null)
        {
            this.observer = this.fragment.scrollView.getViewTreeObserver ();
            this.observer.addOnScrollChangedListener (this.listener);
        }
        else if (!this.observer.isAlive())
        {
            // A dead observer throws on every call. Its listeners were merged into the current one,
            // which ends up holding the listener once.
            this.observer = this.fragment.scrollView.getViewTreeObserver ();
            this.observer.removeOnScrollChangedListener (this.listener);
            this.observer.addOnScrollChangedListener (this.listener);
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls.
        return false;
    }
}
