package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortVividnessListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortVividnessListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key, and clicking toggles this column between descending
        // and ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("vividness_descending")) {
            // sort by vividness, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "vividness_ascending";
            DreamJournalActivity.applySortOrder(activity, "vividness_ascending");
        } else {
            // sort by vividness, descending
            NapAlarmManager.getInstance().dreamSortOrder = "vividness_descending";
            DreamJournalActivity.applySortOrder(activity, "vividness_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
