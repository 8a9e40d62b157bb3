/*
 * Positive-button handler of the clear-data dialog. It deletes the activity entry at
 * ActivitiesFragment.selectedActivityIndex from the database, reloads the manager's entries, hands
 * them to the activities adapter and redraws the list.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

import com.briteria.briteria.adapters.ActivitiesAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

final class ClearDataDialogListener implements DialogInterface.OnClickListener {

    final ActivitiesFragment fragment;

    ClearDataDialogListener(ActivitiesFragment activitiesFragment) {
        fragment = activitiesFragment;
    }

    /**
     * The index is read before loadEntries runs, so it still points at the entry that was picked;
     * it must lie within entries' range or get throws IndexOutOfBoundsException.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // get helper
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragment.getContext());
        // delete the selected activity in database
        databaseHelper.deleteActivity(NapAlarmManager.getInstance().entries.get(ActivitiesFragment.selectedActivityIndex).id);
        // reload activities
        NapAlarmManager.getInstance().loadEntries(fragment.getContext());
        // reload activities adapter
        ((ActivitiesAdapter)fragment.activitiesView.getAdapter()).setItems(fragment.getContext(), NapAlarmManager.getInstance().entries);
        // Notify adapter about changes
        fragment.activitiesView.getAdapter().notifyDataSetChanged();
    }
}
