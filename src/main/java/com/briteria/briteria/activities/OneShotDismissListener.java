/*
 * Dismiss handler for AlarmActivity. If the first alarm in NapAlarmManager has the repeat setting
 * "one shot", it is switched off both in memory and in the database before the screen closes.
 */
package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

final class OneShotDismissListener implements View.OnClickListener {

    final AlarmActivity activity;

    OneShotDismissListener(AlarmActivity alarmActivity) {
        activity = alarmActivity;
    }

    @Override
    public final void onClick(final View view) {
        // Only alarms.get(0) is inspected, so at least one alarm must exist. Alarms with any other
        // repeat setting stay powered on.
        if ((NapAlarmManager.getInstance().alarms.get(0).repeatSetting.equals("one shot"))) {
            NapAlarmManager.getInstance().alarms.get(0).powerOn = 0;
            DatabaseHelper.getInstance(activity).updateWakingState(NapAlarmManager.getInstance().alarms.get(0).id, 0);
        }
        // Closes the screen for every repeat setting, not only "one shot".
        activity.finish();
    }
}
