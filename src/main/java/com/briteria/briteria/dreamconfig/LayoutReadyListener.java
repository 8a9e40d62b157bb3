/*
 * On each global layout pass, replays a pending last nap into the fragment once: hasLastNap is
 * cleared before onSleepEvent, so later layout passes skip the call.
 */
package com.briteria.briteria.dreamconfig;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SleepFragment fragment;

    LayoutReadyListener(SleepFragment sleepFragment) {
        this.fragment = sleepFragment;
    }

    public final void onGlobalLayout() {
        if (fragment.hasLastNap) {
            fragment.hasLastNap = false;
            fragment.onSleepEvent(fragment.napStartTime, fragment.napEndTime, fragment.napLength, (short) 0, fragment.napDateKey, fragment.lastEvent);
        }
    }
}
