package com.briteria.briteria.dreamconfig;

import android.view.ViewTreeObserver;

// class for detecting scroll events of the activities list and triggering associated button animations
final class StatisticsScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    int scrollUpCount = 0;
    int scrollDownCount = 0;
    // store previous scroll offset
    int lastScrollOffset;

    // owning fragment
    final ActivitiesFragment fragment;

    // constructor
    StatisticsScrollListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Counts consecutive scroll events per direction. Offsets within 5 px of the top count as
     * upward, so the button comes back near the top.
     */
    @Override
    public final void onScrollChanged() {
        // scrolling down, away from the top
        if (ActivitiesFragment.activitiesView.computeVerticalScrollOffset() >= lastScrollOffset && ActivitiesFragment.activitiesView.computeVerticalScrollOffset() > 5) {
            scrollDownCount++;
            // if add button is shown and scrolldown count has passed threshold
            if (scrollDownCount > 5 && ActivitiesFragment.addButton.isShown()) {
                // hide button
                ActivitiesFragment.addButton.hide();
            }
            // Resetting the opposite counter makes each threshold need an unbroken run: more than
            // 5 downward events to hide, more than 10 others to show.
            scrollUpCount = 0;
        }
        // otherwise, scroll up
        else {
            scrollUpCount++;
            // show button again when scroll up count has passed threshold
            if (scrollUpCount > 10 && !ActivitiesFragment.addButton.isShown()) {
                ActivitiesFragment.showAddButtonDelayed();
            }
            scrollDownCount = 0;
        }
        // Stored after both branches, so the next event compares against this offset.
        lastScrollOffset = ActivitiesFragment.activitiesView.computeVerticalScrollOffset();
    }
}
