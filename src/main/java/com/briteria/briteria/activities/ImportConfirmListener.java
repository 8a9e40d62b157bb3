/*
 * Positive-button handler for the import confirmation dialog: it imports the database through
 * DatabaseBackup, then reloads NapAlarmManager's nap records and hands them to NapHistoryAdapter,
 * so the history list is rebuilt from the imported data.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;

import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.backup.DatabaseBackup;

final class ImportConfirmListener implements DialogInterface.OnClickListener {
    final MenuItemSelectListener owner;

    ImportConfirmListener(MenuItemSelectListener mis) {
        owner = mis;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        DatabaseBackup.getInstance(owner.activity).importDatabase();
        // Reloading must follow the import; done earlier, the adapter would receive the records
        // from before it.
        NapAlarmManager.getInstance().loadNapRecords(owner.activity);
        NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().napRecords);
        // The pager refresh is skipped when the history fragment is null.
        if (owner.activity.historyFragment != null) {
            owner.activity.historyFragment.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
