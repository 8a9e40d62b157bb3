package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortTimeListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortTimeListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key. An empty dreamSortOrder counts as time_descending, so the first
        // click sorts by time ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("time_descending") || NapAlarmManager.getInstance().dreamSortOrder.matches("")) {
            // sort by time, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "time_ascending";
            DreamJournalActivity.applySortOrder(activity, "time_ascending");
        } else {
            // sort by time, descending
            NapAlarmManager.getInstance().dreamSortOrder = "time_descending";
            DreamJournalActivity.applySortOrder(activity, "time_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
