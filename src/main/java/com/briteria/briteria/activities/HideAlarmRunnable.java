/*
 * Posts one ListenerRegistry int event with 0 in the second argument and -1 in the other three.
 * Nothing else is changed.
 */
package com.briteria.briteria.activities;

import com.briteria.briteria.extra.ListenerRegistry;

final class HideAlarmRunnable implements Runnable {

    final AlarmActivity activity;

    HideAlarmRunnable(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final void run() {
        ListenerRegistry.notifyIntEvent(-1, 0, -1, -1);
    }
}
