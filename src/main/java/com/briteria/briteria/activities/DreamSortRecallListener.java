package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortRecallListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortRecallListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key, and clicking toggles this column between descending
        // and ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("recall_descending")) {
            // sort by recall, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "recall_ascending";
            DreamJournalActivity.applySortOrder(activity, "recall_ascending");
        } else {
            // sort by recall, descending
            NapAlarmManager.getInstance().dreamSortOrder = "recall_descending";
            DreamJournalActivity.applySortOrder(activity, "recall_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
