/*
 * Reacts to a spinner selection on the activity configuration screen. It stores the chosen
 * position under the "activityType" preference, then shows or hides the keywords and priority
 * layouts to match.
 */
package com.briteria.briteria.activities;

import android.view.View;
import android.widget.AdapterView;

final class ActivityTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ActivityConfigurationActivity activity;

    ActivityTypeSelectedListener(ActivityConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // save activity type
        activity.prefs.edit().putInt("activityType", position).apply();
        // make visible or hide layout {keywords, priority} if needed
        switch (position) {
            // Visibility grows with the position: 0 hides both layouts, 1 shows keywords only, and
            // 2 shows both. Any other position is still saved above but leaves both layouts as
            // they were.
            case 0:
                activity.keywordsLayout.setVisibility(View.GONE);
                activity.priorityLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.keywordsLayout.setVisibility(View.VISIBLE);
                activity.priorityLayout.setVisibility(View.GONE);
                break;
            case 2:
                activity.keywordsLayout.setVisibility(View.VISIBLE);
                activity.priorityLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Clearing the selection neither saves nor changes visibility, so the last stored type stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
