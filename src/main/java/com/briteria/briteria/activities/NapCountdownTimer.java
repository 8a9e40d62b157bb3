/*
 * Counts down for a given time, ticking once per second, and on each tick writes the time elapsed
 * since nap record 0 into awakeTimeText as hours and minutes. When the count ends, the window
 * title goes back to the app name. An empty record list stops the timer at the next tick.
 */
package com.briteria.briteria.activities;

import android.os.CountDownTimer;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.adapters.NapHistoryAdapter;

import java.util.Locale;

final class NapCountdownTimer extends CountDownTimer {
    final MainActivity activity;

    NapCountdownTimer(MainActivity mainActivity, long millisInFuture) {
        // 1000 ms is the tick interval; millisInFuture sets when onFinish runs.
        super(millisInFuture, 1000L);
        activity = mainActivity;
    }

    public final void onFinish() {
        // Not reached when onTick cancels the timer, since cancel skips onFinish, so the title
        // then keeps its value.
        activity.setTitle(activity.getResources().getString(R.string.app_name));
    }

    public final void onTick(long millisUntilFinished) {
        // Every tick reads record 0, so with no records the timer stops instead of calling get(0)
        // on an empty list.
        if (NapAlarmManager.getInstance().napRecords.size() == 0) {
            cancel();
        } else {
            // Elapsed time is counted from startTime of record 0 when notifyEnabled, otherwise
            // from its finishTime. Hours and minutes take the singular string only when exactly 1,
            // e.g. 1 hour and 5 minutes.
            activity.awakeTimeText.setText(
                    NapAlarmManager.getInstance().notifyEnabled
                            ? String.format(Locale.getDefault(), "%d %s %d %s",
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).first, (NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).first == 1) ? activity.getResources().getString(R.string.str_hour) : activity.getResources().getString(R.string.str_hours), NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).second, (NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).second == 1) ? activity.getResources().getString(R.string.str_minute) : activity.getResources().getString(R.string.str_minutes))
                            : String.format(Locale.getDefault(), "%d %s %d %s",
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).first, (NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).first == 1) ? activity.getResources().getString(R.string.str_hour) : activity.getResources().getString(R.string.str_hours), NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).second, (NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).second == 1) ? activity.getResources().getString(R.string.str_minute) : activity.getResources().getString(R.string.str_minutes)));
        }
    }
}
