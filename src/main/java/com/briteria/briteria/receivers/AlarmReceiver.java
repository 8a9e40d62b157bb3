/*
 * Handles the boot broadcast and the app's own ring broadcast. On boot it reschedules all alarms.
 * On a ring it reloads and sorts the shared NapAlarmManager alarms and judges only the first one:
 * if that alarm is due within the last minute, it either opens AlarmActivity with the enabled wake
 * features or, for a one-shot alarm that may not fire, switches it off. Unless an alarm screen was
 * started, alarms are scheduled again and the alarm list is refreshed.
 */
package com.briteria.briteria.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteria.briteria.activities.AlarmActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.AlarmClock;
import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.services.OverlayService;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * alarmRinging is set true only by the ring action, and the ring block below depends on it.
     */
    private boolean alarmRinging = false;
    private boolean alarmStarted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared on every broadcast, so only a screen started during this call skips the
        // reschedule at the end.
        alarmStarted = false;
        String packageName = context.getPackageName();
        // The ring action is namespaced with the package name, e.g. a package a.b gives
        // a.b.RING_ALARM.
        String action = packageName + ".RING_ALARM";
        context.getSharedPreferences("sleep", Context.MODE_PRIVATE);

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            alarmRinging = false;
            // After boot the ring block is skipped, and when notifyEnabled is false the final
            // block schedules the alarms a second time.
            NapAlarmManager.getInstance().scheduleAlarms(context);
        }

        if (intent.getAction().equals(action)) {
            alarmRinging = true;
            // Reloaded from storage and sorted before alarms.get(0) is read below.
            NapAlarmManager.getInstance().loadAlarms(context);
            NapAlarmManager.getInstance().sortAlarms();

        }

        // Rings only if the first alarm's time lies less than 60000 ms before now: due 07:00:00
        // and delivered 07:00:45 gives 45000 and passes, while 07:01:30 gives 90000 and fails. A
        // time still in the future gives a negative value and also passes.
        if (NapAlarmManager.getInstance().alarms.size() > 0 && alarmRinging && (System.currentTimeMillis() - NapAlarmManager.getInstance().alarms.get(0).time) < 60000
                && NapAlarmManager.getInstance().notifyEnabled == false && NapAlarmManager.getInstance().triggersDisabled == false) {

            // Initialised before AlarmClock.startDate is read in the next condition.
            AlarmClock.init(context);
            // 14*24*60*60*1000 = 1,209,600,000 ms, 14 days, which still fits in an int, so the
            // multiplication does not overflow.
            if (NapAlarmManager.getInstance().alarms.get(0).powerOn == 1 && (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit == StatisticsFragment.getStatisticsWindow()
                    || (System.currentTimeMillis() - AlarmClock.startDate.getTime() <= 14*24*60*60*1000))) {

                // Only when alwaysOn is 1 is an alarm screen started. Otherwise alarmStarted stays
                // false and the reschedule below runs.
                if (NapAlarmManager.getInstance().alarms.get(0).alwaysOn == 1) {
                    Intent alarmIntent = new Intent(context, AlarmActivity.class);
                    // A receiver context has no activity task, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Every feature starts as "no" and is switched to "yes" below only if the
                    // alarm enables it.
                    alarmIntent.putExtra("ringtone", "no");
                    alarmIntent.putExtra("naturesound", "no");
                    alarmIntent.putExtra("brightlight", "no");
                    alarmIntent.putExtra("vibration", "no");
                    // Passes on whether the overlay was active before the alarm, so AlarmActivity
                    // gets that state.
                    alarmIntent.putExtra("wasOverlayActive", NapAlarmManager.getInstance().overlayActive);

                    if (NapAlarmManager.getInstance().alarms.get(0).ringtoneOn == 1) {
                        alarmIntent.putExtra("ringtone", "yes");
                        // Each enabled feature marks the manager as running, but only if it is not
                        // running already.
                        if (NapAlarmManager.getInstance().running == false) {
                            NapAlarmManager.getInstance().setRunning(true);
                        }
                        // Each feature sends 0 in its own slot: ringtone fourth, nature sound
                        // second, vibration third, bright light first.
                        ListenerRegistry.notifyIntEvent(-1, -1, -1, 0);
                    }

                    // The nature-sound branch is skipped only when the ringtone is on (ringtoneOn 1)
                    // and its offset ringtoneOffset equals the nature-sound offset natureSoundOffset.
                    if (NapAlarmManager.getInstance().alarms.get(0).ringtoneOn != 1 || NapAlarmManager.getInstance().alarms.get(0).ringtoneOffset != NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset) {

                        if (NapAlarmManager.getInstance().alarms.get(0).natureSoundOn == 1) {
                            alarmIntent.putExtra("naturesound", "yes");
                            if (NapAlarmManager.getInstance().running == false) {
                                NapAlarmManager.getInstance().setRunning(true);
                            }
                            ListenerRegistry.notifyIntEvent(-1,0,-1,-1);
                        }
                    }

                    // Vibration is checked on its own, whatever the sound settings are.
                    if (NapAlarmManager.getInstance().alarms.get(0).vibrationOn == 1) {

                        alarmIntent.putExtra("vibration", "yes");
                        if (NapAlarmManager.getInstance().running == false) {
                            NapAlarmManager.getInstance().setRunning(true);
                        }
                        ListenerRegistry.notifyIntEvent(-1,-1,0,-1);

                    }

                    if (NapAlarmManager.getInstance().alarms.get(0).brightlightOn == 1) {
                        alarmIntent.putExtra("brightlight", "yes");
                        if (NapAlarmManager.getInstance().running == false) {
                            NapAlarmManager.getInstance().setRunning(true);
                        }
                        // The overlay service is started with alpha 0 only when brightlightFadeInTime is
                        // non-zero.
                        if (NapAlarmManager.getInstance().alarms.get(0).brightlightFadeInTime != 0) {
                            Intent overlayIntent = new Intent(context, OverlayService.class);
                            overlayIntent.putExtra("alpha", 0);
                            // Extras: alpha 0 and dontChangeOverlayState 1.
                            overlayIntent.putExtra("dontChangeOverlayState", 1);
                            context.startService(overlayIntent);
                        }
                        ListenerRegistry.notifyIntEvent(0,-1,-1,-1);
                    }
                    // Started only after every extra has been set, so AlarmActivity sees the final
                    // feature flags.
                    context.startActivity(alarmIntent);
                    // Suppresses the reschedule at the end, since an alarm screen is now showing.
                    alarmStarted = true;
                }
            }
            else {
                // Reached when powerOn is not 1, or when neither the score condition nor the
                // 14-day window holds; only "one shot" alarms are turned off here.
                if (NapAlarmManager.getInstance().alarms.get(0).repeatSetting.equals("one shot")) {
                    NapAlarmManager.getInstance().alarms.get(0).powerOn = 0;
                    // Sets powerOn to 0 in memory and stores the same state by alarm id, so later
                    // loads keep the alarm off.
                    DatabaseHelper.getInstance(context).updateWakingState(NapAlarmManager.getInstance().alarms.get(0).id, 0);
                    AlarmClocksFragment.refreshAlarms();
                }
            }
        }

        // reschedule when no alarm screen was started (also after a late delivery, which does not ring)
        if (NapAlarmManager.getInstance().notifyEnabled == false && alarmStarted == false) {
            // Skipped whenever notifyEnabled is true, on boot as well.
            NapAlarmManager.getInstance().scheduleAlarms(context);
            AlarmClocksFragment.refreshAlarms();
        }
    }
}
