/*
 * Posts one ListenerRegistry int event with 0 in the first argument and -1 in the other three.
 * Nothing else is changed.
 */
package com.briteria.briteria.activities;

import com.briteria.briteria.extra.ListenerRegistry;

final class ShowAlarmRunnable implements Runnable {

    final AlarmActivity activity;

    ShowAlarmRunnable(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final void run() {
        ListenerRegistry.notifyIntEvent(0, -1, -1, -1);
    }
}
