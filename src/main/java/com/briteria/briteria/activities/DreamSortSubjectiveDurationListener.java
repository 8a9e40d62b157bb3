package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortSubjectiveDurationListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortSubjectiveDurationListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key, and clicking toggles this column between descending
        // and ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("subjective_duration_descending")) {
            // sort by subjective duration, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "subjective_duration_ascending";
            DreamJournalActivity.applySortOrder(activity, "subjective_duration_ascending");
        } else {
            // sort by subjective duration, descending
            NapAlarmManager.getInstance().dreamSortOrder = "subjective_duration_descending";
            DreamJournalActivity.applySortOrder(activity, "subjective_duration_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
