package com.briteria.briteria.dreamconfig;

import android.support.v7.widget.ek;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

/**
 * Registers the scroll listener on the observer of the list at the first touch. It registers again
 * once that observer is no longer alive.
 */
final class AlarmScrollAttachListener implements ek {

    private ViewTreeObserver observer;

    final ViewTreeObserver.OnScrollChangedListener scrollListener;
    final AlarmClocksFragment fragment;

    AlarmScrollAttachListener(AlarmClocksFragment AlarmClocksFragment, ViewTreeObserver.OnScrollChangedListener scrollListener) {
        this.fragment = AlarmClocksFragment;
        this.scrollListener = scrollListener;
    }

    @Override
    public final boolean a(MotionEvent rv) {
        // (re)attach the scroll listener to the current view tree observer of the list
        if (observer == null) {
            observer = AlarmClocksFragment.alarmList.getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
        } else {
            if (!observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollListener);
                observer = AlarmClocksFragment.alarmList.getViewTreeObserver();
                observer.addOnScrollChangedListener(scrollListener);
            }
        }
        // Never intercepts, so touches still reach the alarm list.
        return false;
    }
}
