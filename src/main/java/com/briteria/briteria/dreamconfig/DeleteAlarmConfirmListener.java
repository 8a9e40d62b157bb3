package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

final class DeleteAlarmConfirmListener implements DialogInterface.OnClickListener {

    final AlarmClocksFragment fragment;

    DeleteAlarmConfirmListener(AlarmClocksFragment AlarmClocksFragment) {
        fragment = AlarmClocksFragment;
    }

    /**
     * Alarms are reloaded before rescheduling, so the deleted alarm is no longer scheduled. The
     * list is then told about the removal at pendingPosition.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragment.a());
        databaseHelper.deleteWecker(AlarmClocksFragment.pendingAlarmId);
        // reload alarms
        NapAlarmManager.getInstance().loadAlarms(fragment.a());
        // and reschedule
        NapAlarmManager.getInstance().scheduleAlarms(fragment.a());
        // and refresh
        AlarmClocksFragment.alarmList.f.e(AlarmClocksFragment.pendingPosition);
    }
}
