package com.briteria.briteria.dreamconfig;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

/**
 * Registers the scroll listener on the observer of the list at the first touch. It registers again
 * once that observer is no longer alive.
 */
final class AlarmScrollAttachListener extends RecyclerView.SimpleOnItemTouchListener {

    private ViewTreeObserver observer;

    final ViewTreeObserver.OnScrollChangedListener scrollListener;
    final AlarmClocksFragment fragment;

    AlarmScrollAttachListener(AlarmClocksFragment alarmClocksFragment, ViewTreeObserver.OnScrollChangedListener scrollListener) {
        this.fragment = alarmClocksFragment;
        this.scrollListener = scrollListener;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // (re)attach the scroll listener to the current view tree observer of the list
        if (observer == null) {
            observer = AlarmClocksFragment.alarmList.getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
        } else {
            if (!observer.isAlive()) {
                // A dead observer throws on every call. Its listeners were merged into the current one,
                // which ends up holding the listener once.
                observer = AlarmClocksFragment.alarmList.getViewTreeObserver();
                observer.removeOnScrollChangedListener(scrollListener);
                observer.addOnScrollChangedListener(scrollListener);
            }
        }
        // Never intercepts, so touches still reach the alarm list.
        return false;
    }
}
