package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortPleasantnessListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortPleasantnessListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key, and clicking toggles this column between descending
        // and ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("pleasantness_descending")) {
            // sort by pleasantness, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "pleasantness_ascending";
            DreamJournalActivity.applySortOrder(activity, "pleasantness_ascending");
        } else {
            // sort by pleasantness, descending
            NapAlarmManager.getInstance().dreamSortOrder = "pleasantness_descending";
            DreamJournalActivity.applySortOrder(activity, "pleasantness_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
