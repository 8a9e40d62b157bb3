package com.briteria.briteria.dreamconfig;

import android.os.Handler;
import android.view.ViewTreeObserver;

// class for detecting scroll events and triggering associated button animations
final class AlarmScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    int idleCount = 0;
    int scrollDownCount = 0;
    // store previous scroll offset
    int lastScrollOffset;

    // owning fragment
    final AlarmClocksFragment fragment;

    // constructor
    AlarmScrollListener(AlarmClocksFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the same thresholds as the activities list. More than 5 consecutive downward events
     * past 5 px hide the button; more than 10 other events show it.
     */
    @Override
    public final void onScrollChanged() {
        // scrolling down, away from the top
        if (AlarmClocksFragment.alarmList.computeVerticalScrollOffset() >= lastScrollOffset && AlarmClocksFragment.alarmList.computeVerticalScrollOffset() > 5) {
            scrollDownCount++;
            // if add button is shown and scrolldown count has passed threshold
            if (scrollDownCount > 5 && fragment.addButton.isShown()) {
                // hide button
                fragment.addButton.hide();
            }
            idleCount = 0;
        }
        // otherwise, scroll up
        else {
            // idleCount counts every event that is not a downward scroll, including those within 5
            // px of the top.
            idleCount++;
            // show button again when scroll up count has passed threshold
            if (idleCount > 10 && !fragment.addButton.isShown()) {
                // Shown at once; a runnable then holds it at 0.7 opacity 175 ms later.
                fragment.addButton.show();
                // dim the button after it is shown
                new Handler().postDelayed(new FadeInAddButtonRunnable(this), 175);
            }
            scrollDownCount = 0;
        }
        lastScrollOffset = AlarmClocksFragment.alarmList.computeVerticalScrollOffset();
    }
}
