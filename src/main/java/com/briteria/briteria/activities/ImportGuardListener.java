/*
 * Dialog button handler that imports the database and refreshes the nap history, but only when
 * score times dailyLimit equals StatisticsFragment.getStatisticsWindow(). When the values differ
 * nothing is imported and the purchase string is shown as a long toast instead. The import path
 * matches ImportConfirmListener apart from this check.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.backup.DatabaseBackup;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;

final class ImportGuardListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ImportGuardListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // The check runs on every click rather than once when the dialog is built.
        if (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit == StatisticsFragment.getStatisticsWindow()) {
            DatabaseBackup.getInstance(activity).importDatabase();
            // After the import, records are reloaded and handed to the history adapter so the list
            // shows the imported data. The pager refresh is skipped when historyFragment is null.
            NapAlarmManager.getInstance().loadNapRecords(activity);
            NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().napRecords);
            if (activity.historyFragment != null) {
                activity.historyFragment.recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.purchase), Toast.LENGTH_LONG).show();
        }
    }
}
