/*
 * Confirm handler of the delete dialog built in AlarmClocksFragment.onContextItemSelected. It
 * deletes the alarm whose id showContextMenuFor stored, reloads and reschedules all alarms, then
 * tells the adapter that the stored position was removed.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

final class DeleteAlarmConfirmListener implements DialogInterface.OnClickListener {

    final AlarmClocksFragment fragment;

    DeleteAlarmConfirmListener(AlarmClocksFragment alarmClocksFragment) {
        fragment = alarmClocksFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragment.getContext());
        // pendingAlarmId and pendingPosition are static and set together by showContextMenuFor, so
        // they must still describe the same entry when the dialog is confirmed.
        databaseHelper.deleteWecker(AlarmClocksFragment.pendingAlarmId);
        // reload alarms
        NapAlarmManager.getInstance().loadAlarms(fragment.getContext());
        // and reschedule
        NapAlarmManager.getInstance().scheduleAlarms(fragment.getContext());
        // and refresh
        AlarmClocksFragment.alarmList.getAdapter().notifyItemRemoved(AlarmClocksFragment.pendingPosition);
    }
}
