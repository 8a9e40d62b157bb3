package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortLucidityListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortLucidityListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key, and clicking toggles this column between descending
        // and ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("lucidity_descending")) {
            // sort by lucidity, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "lucidity_ascending";
            DreamJournalActivity.applySortOrder(activity, "lucidity_ascending");
        } else {
            // sort by lucidity, descending
            NapAlarmManager.getInstance().dreamSortOrder = "lucidity_descending";
            DreamJournalActivity.applySortOrder(activity, "lucidity_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
