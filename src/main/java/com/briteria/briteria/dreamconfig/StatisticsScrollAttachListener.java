package com.briteria.briteria.dreamconfig;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

/**
 * Attaches the scroll listener on the first intercepted touch. It attaches again whenever the
 * stored observer is no longer alive.
 */
final class StatisticsScrollAttachListener extends RecyclerView.SimpleOnItemTouchListener {

    private ViewTreeObserver observer;

    final ViewTreeObserver.OnScrollChangedListener scrollListener;
    final ActivitiesFragment fragment;

    StatisticsScrollAttachListener(ActivitiesFragment activitiesFragment, ViewTreeObserver.OnScrollChangedListener scrollListener) {
        this.fragment = activitiesFragment;
        this.scrollListener = scrollListener;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // (re)attach the scroll listener to the current view tree observer of the list
        if (observer == null) {
            observer = ActivitiesFragment.activitiesView.getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
        } else {
            if (!observer.isAlive()) {
                // A dead observer throws on every call. Its listeners were merged into the current one,
                // which ends up holding the listener once.
                observer = ActivitiesFragment.activitiesView.getViewTreeObserver();
                observer.removeOnScrollChangedListener(scrollListener);
                observer.addOnScrollChangedListener(scrollListener);
            }
        }
        // Returning false never intercepts, so the list still receives every touch.
        return false;
    }
}
