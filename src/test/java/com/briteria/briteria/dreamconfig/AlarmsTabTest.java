/*
 * Drives MainActivity's Alarms tab, tab 1, on a tall screen, covering the row contents, the on/off
 * switch, deletion, and what the switch schedules with AlarmManager and posts as a notification.
 * Alarms are seeded straight into the database with addAlarm, then the tab is opened with
 * alarmsTab and rows are read through findViewHolderForAdapterPosition. Results are checked in the
 * database, in NapAlarmManager and in Robolectric's shadow AlarmManager and NotificationManager.
 * The static helpers are public because the activity and dream test classes reuse resetSingletons
 * and touchAcrossReattach.
 */
package com.briteria.briteria.dreamconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.briteria.briteria.R;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.extra.AlarmClock;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Alarms tab of MainActivity: the list rows, the row switch, deleting, and the scheduling they trigger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AlarmsTabTest {


    /** Fresh singletons: database helper, alarm manager state, trial start (read again from prefs "sleep"). */
    public static void resetSingletons() {
        // Both singletons and the static start date are cleared, so no state leaks between tests
        // in one JVM.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(NapAlarmManager.class, "instance", null);
        AlarmClock.startDate = null;
    }

    /** Stores an alarm as the editor's Save does: vibration 1 s on / 5 s off, exact time, no offset, the given ringtone ("" = off). */
    public static void addAlarm(String name, long time, String repeat, int on, int always, String ringtone) {
        // The ringtone flag is derived from the string: an empty string gives 0, and anything else
        // gives 1 and is stored as given. In the first test, "Tune:::/sdcard/tune.mp3" appears in
        // the row summary as "Tune".
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertWecker(name, time, repeat, on, always,
                0, "", 100, 0, 0, 30, "exact", 0, 50, "",
                0, "not set", 50, 0, 0, 30, "exact", 0, 50, "",
                1, 1, 5, 0, 0, 30, "exact", 0, 50, "",
                ringtone.isEmpty() ? 0 : 1, ringtone, 50, 0, 0, 30, "exact", 0, 50, "");
    }

    /**
     * Builds today's date at hour:minute:00.000 in the default time zone and then shifts it by
     * whole days; Calendar.add carries over month and year ends. For example, at(6, 45, -1) is
     * yesterday at 06:45.
     */
    static long at(int hour, int minute, int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return c.getTimeInMillis();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new MainActivity is built each call, so the rows reflect whatever the database holds at
     * that moment.
     */
    public static MainActivity alarmsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idle();
        return main;
    }

    static View row(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, which
        // makes .itemView throw; the tall screen qualifier gives room for the rows these tests
        // read.
        return ((RecyclerView) main.findViewById(R.id.rvAlarmClocks)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Touches the view out of its window (where it hands out a tree observer of its own), attaches it again (that
     *  observer's listeners merge into the window's, and it dies) and touches it again. */
    public static void touchAcrossReattach(View view) {
        // The index is kept so the view goes back into the same slot after removal.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        // The first ACTION_DOWN at (10, 10) reaches the view while it is detached, so whatever it
        // registers goes to its own tree observer.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        parent.addView(view, index);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // After reattaching, a second touch must find a live observer, the window's, rather than
        // the detached one that merged and died.
        assertTrue(view.getViewTreeObserver().isAlive());
    }

    @Before
    public void setUp() {
        resetSingletons();
    }

    /**
     * A summary line counts only when the child has no id, so labelled views such as the time are
     * skipped. Two seconds of looper time let the countdown tick into the form "( h:mm:ss)", with
     * optional padding before the hours. The second alarm's repeat text is shown as "One shot
     * (tracking only)" with an empty countdown.
     */
    @Test
    public void eachRowShowsTimeRepeatLabelAndWakeMethodsAndRowZeroCountsDown() {
        addAlarm("Work", at(7, 30, 1), "Mo, Fr", 1, 1, "Tune:::/sdcard/tune.mp3");
        addAlarm("", at(9, 5, 1), "one shot - even weeks only", 1, 0, "");
        MainActivity main = alarmsTab();

        View first = row(main, 0);
        assertEquals("07:30", text(first, R.id.tvTime));
        assertEquals("AM", text(first, R.id.tvAmPm));
        assertEquals("Mo, Fr", text(first, R.id.tvDays));
        assertEquals("Work", text(first, R.id.tvLabel));
        String summaries = "";
        for (int i = 0; i < ((android.view.ViewGroup) first.findViewById(R.id.llEditAlarm)).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) first.findViewById(R.id.llEditAlarm)).getChildAt(i);
            if (child.getId() == View.NO_ID) summaries += ((TextView) child).getText() + "|";
        }
        assertTrue(summaries, summaries.startsWith("-Ringtone \n  Tune \n  Exact time") && summaries.contains("|-Vibration (1/5) \n  Exact time"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(text(first, R.id.tvCountdown), text(first, R.id.tvCountdown).matches("\\(\\s*\\d+:\\d\\d:\\d\\d\\)"));

        View second = row(main, 1);
        assertEquals("09:05", text(second, R.id.tvTime));
        assertEquals("One shot (tracking only)", text(second, R.id.tvDays));
        assertEquals("", text(second, R.id.tvCountdown));
    }

    @Test
    public void rowSwitchTurnsTheAlarmOffAndLongPressDeletesItAfterConfirmation() {
        // The switch stores powerOn 0 and leaves nothing scheduled. The long-press menu offers
        // delete as item 0, and only the confirmation empties both the database and the adapter.
        addAlarm("Work", at(7, 30, 1), "every day", 1, 1, "");
        MainActivity main = alarmsTab();
        row(main, 0).findViewById(R.id.swAlarmState).performClick();
        idle();
        // Alarms are reloaded from the database so the check reads the stored state, not the list
        // that was in memory before the click.
        NapAlarmManager.getInstance().loadAlarms(main);
        assertEquals(0, NapAlarmManager.getInstance().alarms.get(0).powerOn);
        AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        row(main, 0).findViewById(R.id.llEditAlarm).performLongClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) menu).getListView();
        assertEquals(main.getString(R.string.str_menu_delete), ((android.view.MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        items.performItemClick(null, 0, 0);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DatabaseHelper.getInstance(main).getWeckers().size());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvAlarmClocks)).getAdapter().getItemCount());
    }

    /**
     * Rounding down to the whole minute matches the minute precision the rows display. For
     * example, 12:34:56.789 becomes 12:34:00.000.
     */
    @Test
    public void afterARowIsSwitchedOffAndOnEachRowShowsItsOwnAlarm() {
        long now = System.currentTimeMillis() / 60000 * 60000;
        addAlarm("Morning Run", now + 3600000L, "every day", 1, 1, "");
        addAlarm("Evening Pills", now + 7200000L, "every day", 1, 1, "");
        MainActivity main = alarmsTab();
        // Switching row 0 off reorders the list, which puts Morning Run at row 1. Switching it
        // back on must bring each label back next to its own time.
        row(main, 0).findViewById(R.id.swAlarmState).performClick();
        idle();
        assertEquals("Morning Run", text(row(main, 1), R.id.tvLabel));
        row(main, 1).findViewById(R.id.swAlarmState).performClick();
        idle();
        // "hh" formats in 12-hour form, matching the tvTime text.
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("hh:mm", java.util.Locale.getDefault());
        assertEquals("Morning Run " + time.format(now + 3600000L), text(row(main, 0), R.id.tvLabel) + " " + text(row(main, 0), R.id.tvTime));
        assertEquals("Evening Pills " + time.format(now + 7200000L), text(row(main, 1), R.id.tvLabel) + " " + text(row(main, 1), R.id.tvTime));
    }

    /**
     * The alarm is stored off at 06:45 yesterday. Switching it on schedules the next 06:45: today
     * if that is still ahead, otherwise tomorrow.
     */
    @Test
    public void switchingAnAlarmOnSchedulesItsNextTimeAndTheActiveAlarmNotificationOpensTheAlarmsTab() {
        addAlarm("", at(6, 45, -1), "every day", 0, 1, "");
        MainActivity main = alarmsTab();
        row(main, 0).findViewById(R.id.swAlarmState).performClick();
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // For example, at 05:00 the check picks offset 0 (today); at 07:00 it picks 1 (tomorrow).
        long expected = at(6, 45, at(6, 45, 0) > System.currentTimeMillis() ? 0 : 1);
        assertEquals(expected, alarm.getTriggerAtMs());
        // The scheduled PendingIntent carries the package name plus ".RING_ALARM" as its action.
        assertEquals(main.getPackageName() + ".RING_ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the active-alarm notification; its content intent targets
        // MainActivity, and launching that intent lands the pager on page 1.
        android.app.Notification active = shadowOf(notifications).getNotification(1);
        assertEquals(main.getString(R.string.str_active_alarm), shadowOf(active).getContentTitle().toString());
        Intent open = shadowOf(active.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aTouchAfterTheListsObserverDiedMovesTheScrollListener() {
        // Runs the shared detach, touch and reattach sequence on the alarm list.
        touchAcrossReattach(alarmsTab().findViewById(R.id.rvAlarmClocks));
    }
}
