/*
 * Clears vibrationTrackActive and sets vibrationTrackHandled on the shared NapAlarmManager. It
 * then notifies ListenerRegistry with -1 in every argument except the third, which carries -2.
 */
package com.briteria.briteria.activities;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.extra.ListenerRegistry;

final class AlarmDisableRunnable implements Runnable {
    final AlarmActivity activity;

    AlarmDisableRunnable(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NapAlarmManager.getInstance().vibrationTrackActive = false;
        NapAlarmManager.getInstance().vibrationTrackHandled = true;
        ListenerRegistry.notifyIntEvent(-1, -1, -2, -1);
    }
}
