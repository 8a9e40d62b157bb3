/*
 * Clears ringtoneTrackActive and sets ringtoneTrackHandled on the shared NapAlarmManager. It then
 * notifies ListenerRegistry with -1 in every argument except the fourth, which carries -2.
 */
package com.briteria.briteria.activities;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.extra.ListenerRegistry;

final class AlarmEnableRunnable implements Runnable {
    final AlarmActivity activity;

    AlarmEnableRunnable(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NapAlarmManager.getInstance().ringtoneTrackActive = false;
        NapAlarmManager.getInstance().ringtoneTrackHandled = true;
        ListenerRegistry.notifyIntEvent(-1, -1, -1, -2);
    }
}
