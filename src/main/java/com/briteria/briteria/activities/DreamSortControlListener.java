package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

final class DreamSortControlListener implements View.OnClickListener {

    final DreamJournalActivity activity;

    DreamSortControlListener(DreamJournalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // dreamSortOrder holds the current sort key, and clicking toggles this column between descending
        // and ascending.
        if (NapAlarmManager.getInstance().dreamSortOrder.equals("control_descending")) {
            // sort by control, ascending
            NapAlarmManager.getInstance().dreamSortOrder = "control_ascending";
            DreamJournalActivity.applySortOrder(activity, "control_ascending");
        } else {
            // sort by control, descending
            NapAlarmManager.getInstance().dreamSortOrder = "control_descending";
            DreamJournalActivity.applySortOrder(activity, "control_descending");
        }
        // update list adapter
        activity.dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
    }
}
