package com.briteria.briteria.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.briteria.briteria.R;
import com.briteria.briteria.activities.AlarmActivity;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmsTabTest;
import com.briteria.briteria.entity.AlarmSettings;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** AlarmReceiver: ringing when the scheduled alarm fires, reboot, late delivery, one-shot alarms and the trial gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AlarmReceiverTest {

    static final long DAY = 24 * 3600 * 1000L;
    Application app;
    String ring;

    @Before
    public void setUp() {
        AlarmsTabTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        ring = app.getPackageName() + ".RING_ALARM";
    }

    void firstStartDaysAgo(int days) {
        app.getSharedPreferences("sleep", Context.MODE_PRIVATE).edit().putLong("firstStart", System.currentTimeMillis() - days * DAY).commit();
    }

    ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static List<AlarmSettings> stored() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWeckers();
    }

    @Test
    public void whenTheScheduledAlarmFiresTheAlarmScreenStartsWithItsChannelsAndBootReschedules() {
        firstStartDaysAgo(13);
        AlarmsTabTest.addAlarm("Work", System.currentTimeMillis() + 30000, "every day", 0, 1, "Tune:::/sdcard/tune.mp3");
        MainActivity main = AlarmsTabTest.alarmsTab();
        main.findViewById(R.id.swAlarmState).performClick();
        idleFor(0);
        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager().getNextScheduledAlarm();
        idleFor(scheduled.getTriggerAtMs() - System.currentTimeMillis());
        try {
            scheduled.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idleFor(0);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("yes yes no no", screen.getStringExtra("ringtone") + " " + screen.getStringExtra("vibration") + " "
                + screen.getStringExtra("naturesound") + " " + screen.getStringExtra("brightlight"));

        alarmManager().getScheduledAlarms().clear();
        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        idleFor(0);
        assertEquals(stored().get(0).time, alarmManager().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void aLateDeliveryDoesNotRingButReschedulesToTheNextDay() {
        long time = System.currentTimeMillis() - 120000;
        AlarmsTabTest.addAlarm("", time, "every day", 1, 1, "");
        app.sendBroadcast(new Intent(ring));
        idleFor(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(time + DAY, stored().get(0).time);
        assertEquals(time + DAY, alarmManager().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void after15DaysUnpaidNoAlarmRingsAndAOneShotAlarmSwitchesItselfOff() {
        firstStartDaysAgo(15);
        AlarmsTabTest.addAlarm("", System.currentTimeMillis() - 5000, "one shot", 1, 1, "");
        app.sendBroadcast(new Intent(ring));
        idleFor(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, stored().get(0).powerOn);
    }
}
