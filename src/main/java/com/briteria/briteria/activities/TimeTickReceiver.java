package com.briteria.briteria.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

/**
 * Keeps the alarm screen's clock current: on every minute tick it shows the time in the
 * activity's format, with a lower-case am/pm marker.
 */
final class TimeTickReceiver extends BroadcastReceiver {

    final AlarmActivity activity;

    TimeTickReceiver(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            activity.currentTimeView.setText(activity.timeFormat.format(new Date()).replace("AM", "am").replace("PM", "pm"));
        }
    }
}
