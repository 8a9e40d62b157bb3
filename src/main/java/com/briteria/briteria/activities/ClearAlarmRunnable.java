/*
 * Posts one ListenerRegistry int event with 0 in the fourth argument and -1 in the other three.
 * Nothing else is changed.
 */
package com.briteria.briteria.activities;

import com.briteria.briteria.extra.ListenerRegistry;

final class ClearAlarmRunnable implements Runnable {
    final AlarmActivity activity;

    ClearAlarmRunnable(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final void run() {
        ListenerRegistry.notifyIntEvent(-1, -1, -1, 0);
    }
}
