/*
 * Inserts one alarm for each repeat text, all starting eleven days back at 07:00, and runs
 * NapAlarmManager.scheduleAlarms. Each stored alarm time is then compared with a time computed
 * separately by next. next walks forward a day at a time from today at 07:00 until it reaches a
 * day that is in the future, on an allowed weekday, and in a week of the wanted parity.
 */
package com.briteria.briteria.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmsTabTest;
import com.briteria.briteria.entity.AlarmSettings;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repeat rule of scheduleAlarms: the next waking time for one shot, chosen days and odd/even weeks. */
@RunWith(RobolectricTestRunner.class)
public class NapAlarmManagerTest {

    /** The first 07:00 after now on one of the given weekdays (Calendar constants) in a week of the given parity (0 = any). */
    static long next(int parity, Integer... days) {
        Calendar c = Calendar.getInstance();
        // Monday as first day of the week decides which WEEK_OF_YEAR each day gets, and the parity
        // check depends on that number.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Each pass adds one day. Parity 1 wants an odd WEEK_OF_YEAR and 2 an even one, e.g. week
        // 13 gives 1 and week 14 gives 2. With both a weekday and a parity the walk still ends
        // within about two weeks.
        while (c.getTimeInMillis() <= System.currentTimeMillis()
                || (days.length > 0 && !java.util.Arrays.asList(days).contains(c.get(Calendar.DAY_OF_WEEK)))
                || (parity != 0 && (c.get(Calendar.WEEK_OF_YEAR) % 2 == 1 ? 1 : 2) != parity)) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis();
    }

    @Test
    public void nextWakingTimeFollowsOneShotChosenDaysAndOddEvenWeeks() {
        // Resets the singletons first so that only the six alarms inserted here exist.
        AlarmsTabTest.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        // Eleven days before the next 07:00, so every alarm starts in the past and has to be moved
        // forward; even the one shot is expected at the next 07:00.
        long longAgoAtSeven = next(0) - 11 * 24 * 3600 * 1000L;
        String[] repeats = {"one shot", "every day", "Mo, We", "Sa", "every day - odd weeks only", "Tu, Fr - even weeks only"};
        for (String repeat : repeats) {
            AlarmsTabTest.addAlarm(repeat, longAgoAtSeven, repeat, 1, 1, "");
        }
        NapAlarmManager.getInstance().scheduleAlarms(app);
        long[] expected = {next(0), next(0), next(0, Calendar.MONDAY, Calendar.WEDNESDAY), next(0, Calendar.SATURDAY),
                next(1), next(2, Calendar.TUESDAY, Calendar.FRIDAY)};
        for (AlarmSettings alarm : DatabaseHelper.getInstance(app).getWeckers()) {
            // Each alarm's name is its repeat text, which leads back to its expected time whatever
            // order getWeckers returns.
            int i = java.util.Arrays.asList(repeats).indexOf(alarm.name);
            // Dates compare equal to the millisecond, like the raw times, but a failure message
            // shows readable times.
            assertEquals(alarm.name, new java.util.Date(expected[i]), new java.util.Date(alarm.time));
        }
    }
}
