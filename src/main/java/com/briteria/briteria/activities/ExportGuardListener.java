/*
 * Dialog button handler that exports the database only when the product of NapAlarmManager's score
 * and SleepFragment.dailyLimit equals StatisticsFragment.getStatisticsWindow(); otherwise it shows
 * the purchase string as a long toast and nothing is exported.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.backup.DatabaseBackup;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;

final class ExportGuardListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExportGuardListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {

        // The same equality test is used by ImportGuardListener and, negated, by the import menu
        // entry.
        if (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit == StatisticsFragment.getStatisticsWindow()) {
            DatabaseBackup.getInstance(activity).exportDatabase();
        } else {
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.purchase), Toast.LENGTH_LONG).show();
        }
    }
}
