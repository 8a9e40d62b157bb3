/*
 * Robolectric tests that drive MainActivity's sleep history tab (position 2) and statistics tab
 * (position 4) against nights written straight into DatabaseHelper the way tracking stores them.
 * setUp clears the DatabaseHelper and NapAlarmManager singletons and the adapter's static
 * sessions, and makes AsyncTasks run inline, so each test starts from an empty database and fresh
 * state. Each test records its nights and dreams first, then calls start() to build the activity.
 * It then selects a tab and acts through simulated touches, context menus, spinner picks and the
 * date-picker activity before checking views, database rows and manager fields. The last tests
 * call filterRecordsForPeriod and SleepDataView.buildChartData directly.
 */
package com.briteria.briteria.dreamconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.adapters.NapViewHolder;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dialogs.DialogStatisticsDreamsDatePicker;
import com.briteria.briteria.entity.SoundTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Sleep history (tab 2) and statistics (tab 4) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HistoryStatisticsTest {


    /**
     * Hour and day in milliseconds; every start time and duration below is built from them, e.g.
     * today0 - 2 * H is 22:00 last evening.
     */
    static final long H = 3600000L, D = 24 * H;
    final Context ctx = RuntimeEnvironment.getApplication();
    DatabaseHelper db;
    MainActivity main;
    RecyclerView list;
    /**
     * Local midnight at the start of today, set in setUp; nights placed at today0 - 2 * H begin at
     * 22:00 yesterday and show as last night.
     */
    long today0;

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance fields makes the next getInstance calls build new objects,
        // so no database or manager state carries over from an earlier test.
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, NapAlarmManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Drops the session list the adapter keeps statically from a previous test.
        NapHistoryAdapter.setSessions(null);
        // Paused AsyncTasks run on the calling thread, so background loads such as the graph's
        // movement read finish before the test looks at the views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = DatabaseHelper.getInstance(ctx);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today0 = c.getTimeInMillis();
    }

    // ---- recording nights the way tracking stores them ----

    /** A night of naps sessions of hours each from start (1 h apart) with deep sleep per session. Returns its key. */
    String night(long start, int naps, long hours, long deep, String activities) {
        // The key is the local date of start minus 12 hours, so a night begun at 22:00 and one
        // begun at 02:00 the next morning both take the evening's date; a start before noon falls
        // on the previous day.
        return night(new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(start - 12 * H), start, naps, hours, deep, activities);
    }

    String night(String key, long start, int naps, long hours, long deep, String activities) {
        // Naps are numbered from 1 and each gets its own movement table named sd_<key>_<n>, the
        // name sessionId later matches on.
        for (int n = 1; n <= naps; n++) {
            String table = "sd_" + key + "_" + n;
            // Each nap begins hours + 1 hours after the previous one, leaving a one-hour gap: with
            // hours = 3, nap 2 starts at start + 4 h and nap 3 at start + 8 h.
            long begin = start + (n - 1) * (hours + 1) * H;
            db.createMovementTable(table);
            NapAlarmManager.getInstance().startTime = begin;
            // The session's creation date is the key with dots in place of underscores, which the
            // history test compares against creationDate.
            db.insertSleepSession(table, key.replace("_", "."), n, begin, begin);
            db.updateFinishTime(begin + hours * H);
            // The last value is the session's deep sleep and hours * H its sleep duration; the
            // statistics tests average these, e.g. 8 h with 2 h deep and 6 h with 1 h deep give
            // 7:00 and 1:30.
            db.updateSleepSession(table, "", "a;b;c", hours * H, 0, hours * H - deep, deep);
            // one movement count a minute, rising and falling over 90-minute cycles
            ArrayList<Float> moves = new ArrayList<Float>();
            // Nap n gets hours * 60 + n samples, so naps of one night differ in length: a 7-hour
            // first nap has 421, a 2-hour third nap 123. Values swing between 50 and 550.
            for (int i = 0; i < hours * 60 + n; i++) moves.add((float) Math.round(300 + 250 * Math.sin(2 * Math.PI * i / 90)));
            db.saveMovements(table, moves);
            // The NightOverview row is created once, with the first nap, carrying the
            // comma-separated activity ids such as "1,2".
            if (n == 1) db.insertNightIfAbsent(key, activities);
        }
        // Dreams are reloaded before the night summary is saved so its dream count is current;
        // tests that add dreams after recording call these two lines again.
        NapAlarmManager.getInstance().loadDreams(ctx);
        NapAlarmManager.getInstance().saveNapSummary(ctx, key);
        return key;
    }

    /** Row id of session n of the night. */
    long sessionId(String key, int n) {
        // Reloads napRecords from the database first so sessions written since the last load are
        // found; a missing session fails the test instead of returning a value.
        NapAlarmManager.getInstance().loadNapRecords(ctx);
        for (SoundTrack s : NapAlarmManager.getInstance().napRecords) {
            if (s.tableName.equals("sd_" + key + "_" + n)) return s.id;
        }
        throw new AssertionError("no session " + n + " of " + key);
    }

    void dream(long napId, String title) {
        // The report text is the title plus " report", which the detail view test looks for; all
        // other dream fields are empty or zero.
        db.insertDream(napId, title, title + " report", "", "", "", 0, 0, 0, 0, 0, 0, 0);
    }

    /** The night was recorded daysAgo (NightOverview.timestamp, UTC). */
    void recordedAgo(String key, double daysAgo) {
        // The timestamp is written in UTC, as the column holds it; e.g. daysAgo 1.5 puts it 36
        // hours before now. The statistics tests use this to place nights in or out of a period
        // independently of their start times.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        db.getWritableDatabase().execSQL("UPDATE NightOverview SET timestamp = ? WHERE date_of_night = ?",
                new Object[]{utc.format(System.currentTimeMillis() - (long) (daysAgo * D)), key});
    }

    Cursor query(String sql, String... args) {
        Cursor c = db.getWritableDatabase().rawQuery(sql, args);
        // Fails with the SQL as message when no row matches; on success the cursor is on the first
        // row and the caller must close it.
        assertTrue(sql, c.moveToFirst());
        return c;
    }

    // ---- the app as a user drives it ----

    static void idle() {
        // Runs everything queued on the main looper, letting layout, fragment transactions and
        // posted work settle before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void start() {
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist before tab() is called.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void tab(int position) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(position).select();
        // The RecyclerView is looked up again after every selection so list always refers to the
        // one currently attached.
        idle();
        list = (RecyclerView) main.findViewById(R.id.rvNapHistory);
    }

    NapViewHolder row(int position) {
        // Idling first lets pending layout passes bind the holders; a position not laid out yields
        // null.
        idle();
        return (NapViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    void touch(int position, int action, long downTime) {
        View v = row(position).itemView;
        // The point is the row's horizontal centre, 10 px below its top, in the list's coordinates
        // since getLeft and getTop are relative to the RecyclerView; sharing downTime across down
        // and up makes them one gesture.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                v.getLeft() + v.getWidth() / 2f, v.getTop() + 10f, 0);
        // Dispatching to the list, not the row, lets the list's own touch handling decide between
        // tap and long press.
        list.dispatchTouchEvent(e);
    }

    void tap(int position) {
        long down = SystemClock.uptimeMillis();
        touch(position, MotionEvent.ACTION_DOWN, down);
        touch(position, MotionEvent.ACTION_UP, down);
        // Down and up at once form a tap; advancing the clock a second lets any delayed click
        // handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Long-press a row and pick an item of its context menu (context_menu_nap_history). */
    void longPressMenu(int position, int itemId, boolean expectVisible) {
        long down = SystemClock.uptimeMillis();
        touch(position, MotionEvent.ACTION_DOWN, down);
        // Holding for two seconds passes the long-press timeout, which opens the row's context
        // menu before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(position, MotionEvent.ACTION_UP, down);
        idle();
        // The fragment exposes the open menu through its static optionsMenu; the item's visibility
        // is checked before the item is performed through that menu.
        assertNotNull("no context menu", NapHistoryFragment.optionsMenu);
        assertEquals(expectVisible, NapHistoryFragment.optionsMenu.findItem(itemId).isVisible());
        NapHistoryFragment.optionsMenu.performIdentifierAction(itemId, 0);
        idle();
    }

    StatisticsFragment stats() {
        // Position 4 is the statistics page; the fragment is found among the activity's fragments,
        // not by id.
        tab(4);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticsFragment) return (StatisticsFragment) f;
        }
        throw new AssertionError("no statistics page");
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    void period(int index) {
        ((Spinner) main.findViewById(R.id.spPeriod)).setSelection(index);
        idle();
    }

    /** btDate → DialogStatisticsDreamsDatePicker, pick the local day daysAgo, Set, result back to the tab. */
    void endDate(int daysAgo) {
        // The date button starts the picker for a result; the test builds that activity from the
        // very intent, so any extras it carries reach the picker unchanged.
        main.findViewById(R.id.btDate).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DialogStatisticsDreamsDatePicker.class.getName(), started.getComponent().getClassName());
        DialogStatisticsDreamsDatePicker picker = Robolectric.buildActivity(DialogStatisticsDreamsDatePicker.class, started).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) picker.findViewById(R.id.dpDatePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.btSet).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results between activities by itself, so the picker's
        // result code and intent are passed to main here.
        shadowOf(main).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static String activityRows(View root) {
        // Titles of every row in the activity-influence list, each followed by ';', e.g. "Sport
        // (1x);Tea (2x);"; no rows give the empty string.
        LinearLayout rows = (LinearLayout) root.findViewById(R.id.llActivityInfluence);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(((TextView) rows.getChildAt(i).findViewById(R.id.tvActivityTitle)).getText()).append(';');
        }
        return sb.toString();
    }

    static boolean shows(ViewGroup group, String text) {
        // Only direct EditText children are checked, with an exact text match.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText && ((EditText) group.getChildAt(i)).getText().toString().equals(text)) return true;
        }
        return false;
    }

    // ---- jobs ----

    @Test
    public void historyListsRecentNightsOneByOneAndOlderOnesPerMonth() {
        // Nights five months back and three months back on the 10th at 22:00, plus the 12th of
        // that later month, are old enough to collapse into one row per month; the night begun
        // three days before last night and last night's two naps stay as separate rows.
        Calendar old = Calendar.getInstance();
        old.setTimeInMillis(today0);
        old.add(Calendar.MONTH, -5);
        old.set(Calendar.DAY_OF_MONTH, 10);
        old.set(Calendar.HOUR_OF_DAY, 22);
        night(old.getTimeInMillis(), 1, 7, H, "");
        old.add(Calendar.MONTH, 2);
        String day10 = night(old.getTimeInMillis(), 1, 7, H, "");
        old.add(Calendar.DAY_OF_MONTH, 2);
        String day12 = night(old.getTimeInMillis(), 1, 7, H, "");
        night(today0 - 3 * D - 2 * H, 1, 8, H, "");
        String lastNight = night(today0 - 2 * H, 2, 3, H, "");
        dream(sessionId(lastNight, 1), "Flying");
        NapAlarmManager.getInstance().loadDreams(ctx);
        NapAlarmManager.getInstance().saveNapSummary(ctx, lastNight);
        start();
        tab(2);

        // last night's two naps, the night 3 days ago, then one row for each older month
        assertEquals(5, list.getAdapter().getItemCount());
        NapViewHolder first = row(0);
        assertTrue(first.dateView.getText().toString().contains("(last night)"));
        // Sleep time 6:00 is the sum of last night's two 3-hour naps.
        assertTrue(first.sleepTimeView.getText().toString().endsWith(": 6:00"));
        assertTrue(first.sleepCyclesView.getText().toString().endsWith(": 4"));
        assertTrue(first.dreamsView.getText().toString().endsWith(": 1"));
        assertTrue(shows(first.dreamsLayout, "Flying"));
        // The one-hour gap between last night's naps shows as the awake time on its second row.
        assertEquals("\u21911 h 00 min\u2193", row(1).awakeTimeView.getText().toString());
        assertTrue(row(2).dateView.getText().toString().endsWith("(3 days ago)"));
        SimpleDateFormat month = new SimpleDateFormat("MMMM yy", Locale.getDefault());
        // A month row reads as the month name, then a space and an apostrophe before the two-digit
        // year; old now lies in the newer of the two old months, which sorts above the older one.
        assertEquals(month.format(old.getTimeInMillis()).replace(" ", " '"), row(3).dateView.getText().toString());
        assertEquals(View.GONE, row(3).napGraph.getVisibility());

        // tapping a month opens its nights, back closes it again
        tap(3);
        assertTrue(NapAlarmManager.getInstance().historyExpanded);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(day10.replace("_", "."), ((SoundTrack) NapHistoryAdapter.getSessions().get(0)).creationDate);
        assertEquals(day12.replace("_", "."), ((SoundTrack) NapHistoryAdapter.getSessions().get(1)).creationDate);
        assertEquals(View.VISIBLE, row(0).napGraph.getVisibility());
        // Back collapses the month again without leaving the activity.
        main.onBackPressed();
        idle();
        assertFalse(NapAlarmManager.getInstance().historyExpanded);
        assertEquals(5, list.getAdapter().getItemCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tappingANightShowsItsGraphAndDreamsAndBackReturnsToTheList() {
        // One 7-hour nap with 2 hours of deep sleep, begun at 22:00 yesterday.
        String key = night(today0 - 2 * H, 1, 7, 2 * H, "");
        dream(sessionId(key, 1), "Sea");
        start();
        tab(2);
        tap(0);

        assertEquals(0, NapAlarmManager.getInstance().shownNightPosition);
        assertEquals(1, list.getAdapter().getItemCount());
        NapViewHolder detail = row(0);
        // SleepDataTask read the 421 movements of the session's table into the graph
        assertTrue(detail.napGraph.hasData);
        // 421 samples is 7 * 60 + 1, the count night() writes for a first 7-hour nap.
        assertEquals(421, detail.napGraph.heights.size());
        assertEquals(7 * H, detail.napGraph.endTime - detail.napGraph.startTime);
        assertEquals("7 h 0 min", detail.napGraph.durationLabel);
        // 2 h of 7 h is 28.6%, shown as 28.
        assertTrue(detail.deepTimeView.getText().toString().endsWith(": 2:00 (28%)"));
        assertTrue(shows(detail.dreamsLayout, "Sea"));
        assertTrue(shows(detail.dreamsLayout, "Sea report"));

        main.onBackPressed();
        idle();
        // Back resets shownNightPosition to -1 and returns to the list, where the add-dream layout
        // is gone although the detail showed it.
        assertEquals(-1, NapAlarmManager.getInstance().shownNightPosition);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(0).newDreamLayout.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void excludingANightTakesItOutOfTheStatisticsAndIncludingBringsItBack() {
        // Two included nights: 6 h with 1 h deep, and last night's 8 h with 2 h deep, so the
        // averages start at 1:30 deep and 7:00 asleep.
        night(today0 - 3 * D - 2 * H, 1, 6, H, "");
        String lastNight = night(today0 - 2 * H, 1, 8, 2 * H, "");
        start();
        stats();
        assertEquals("1:30", text(R.id.tvDeepSleepDuration));

        tab(2);
        // Row 0 is last night; while it is included only the exclude item is visible.
        longPressMenu(0, R.id.menu_exclude_night, true);
        assertFalse(NapHistoryFragment.optionsMenu.findItem(R.id.menu_include_night).isVisible());
        Cursor c = query("SELECT include_night FROM NightOverview WHERE date_of_night = ?", lastNight);
        // Excluding clears include_night on the night's NightOverview row, leaving only the 6-hour
        // night in the averages.
        assertEquals(0, c.getInt(0));
        c.close();
        stats();
        assertEquals("1:00", text(R.id.tvDeepSleepDuration));
        assertEquals("6:00", text(R.id.tvAsleepDuration));

        tab(2);
        // Once excluded, the include item is visible, and picking it restores both averages.
        longPressMenu(0, R.id.menu_include_night, true);
        stats();
        assertEquals("1:30", text(R.id.tvDeepSleepDuration));
        assertEquals("7:00", text(R.id.tvAsleepDuration));
    }

    @Test
    public void deletingANapUnlinksItsDreamsRenumbersLaterNapsAndRebuildsTheNight() {
        // Three 2-hour naps with 1 h deep each, last night; the second nap gets a dream that
        // should lose its nap, the third one that should keep it.
        String key = night(today0 - 2 * H, 3, 2, H, "");
        long second = sessionId(key, 2), third = sessionId(key, 3);
        dream(second, "Gone");
        dream(third, "Kept");
        NapAlarmManager.getInstance().loadDreams(ctx);
        NapAlarmManager.getInstance().saveNapSummary(ctx, key);
        start();
        tab(2);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1 is the second nap; confirming the dialog deletes it.
        longPressMenu(1, R.id.menu_delete_one, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        // The third nap's data moves into the freed number, so sd_<key>_3 no longer exists.
        assertFalse(db.tableExists("sd_" + key + "_3"));
        // the third nap is now the second, with its own 123 movements
        assertEquals(123, db.getMovements("sd_" + key + "_2").size());
        Cursor c = query("SELECT number, table_name FROM SleepDataOverview WHERE id = ?", String.valueOf(third));
        assertEquals(2, c.getInt(0));
        assertEquals("sd_" + key + "_2", c.getString(1));
        c.close();
        c = query("SELECT dream_nap_id FROM Dreams WHERE dream_title = ?", "Gone");
        // The deleted nap's dream keeps its link as the negated session id.
        assertEquals(-second, c.getLong(0));
        c.close();
        c = query("SELECT number_of_naps, night_sleep_duration, number_of_dreams_recalled FROM NightOverview WHERE date_of_night = ?", key);
        assertEquals(2, c.getInt(0));
        // The summary is rebuilt from the two remaining naps: 2 × 2 h of sleep and the one dream
        // left.
        assertEquals(4 * H, c.getLong(1));
        assertEquals(1, c.getInt(2));
        c.close();
    }

    @Test
    public void addDreamOnANightOpensTheDreamTabOnThatNightAndNap() {
        // Two 3-hour naps last night; tap(1) opens the second nap's detail.
        String key = night(today0 - 2 * H, 2, 3, H, "");
        start();
        tab(2);
        tap(1);
        NapViewHolder detail = row(0);
        assertEquals(View.VISIBLE, detail.newDreamLayout.getVisibility());
        detail.addDreamButton.performClick();
        idle();

        // Page 3 of the view pager is the dream tab.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        DreamConfigFragment dream = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DreamConfigFragment) dream = (DreamConfigFragment) f;
        }
        // lastTimestamp holds the chosen nap's row id, and the nap spinner sits at position 2 for
        // nap number 2.
        assertEquals(sessionId(key, 2), NapAlarmManager.getInstance().lastTimestamp);
        assertEquals(2, dream.napSpinner.getSelectedItemPosition());
        assertEquals("last night", dream.dateButton.getText().toString());
    }

    @Test
    public void statisticsAverageTheIncludedNightsAndCountActivitiesForAPeriodEndingOnAChosenDate() {
        // The two activities get ids 1 (Sport) and 2 (Tea), the ids the nights' activity strings
        // refer to.
        db.insertActivity(0, "Sport", "ran", "", "ic_directions_run_white_36dp", 0);
        db.insertActivity(0, "Tea", "green", "", "ic_directions_run_white_36dp", 0);
        // Nights 20, 10 and 2 days back: 8 h with 2 h deep and Tea; 6 h with 1 h deep, Sport and
        // Tea; 7 h with 1 h deep and Sport. Night b also gets a dream.
        String a = night(today0 - 20 * D - 2 * H, 1, 8, 2 * H, "2");
        String b = night(today0 - 10 * D - 2 * H, 1, 6, H, "1,2");
        String c = night(today0 - 2 * D - 2 * H, 1, 7, H, "1");
        dream(sessionId(b, 1), "Dog");
        NapAlarmManager.getInstance().loadDreams(ctx);
        NapAlarmManager.getInstance().saveNapSummary(ctx, b);
        // Recording times, not start times, decide which period window each night falls in.
        recordedAgo(a, 19.5);
        recordedAgo(b, 9.5);
        recordedAgo(c, 1.5);
        start();
        View root = stats().getView();

        period(0); // 1 week ending today: the last night only
        assertEquals("7:00", text(R.id.tvAsleepDuration));
        assertEquals("Sport (1x);", activityRows(root));

        period(2); // 1 month ending 8 days ago: the nights 10 and 20 days ago
        endDate(8);
        // Picking a date stores it as statDate in the "sleep" preferences.
        assertTrue(ctx.getSharedPreferences("sleep", 0).getLong("statDate", 0) != 0);
        // Averages of nights a and b: (8 + 6) / 2 = 7:00 asleep, (2 + 1) / 2 = 1:30 deep, 1.5 of 7
        // is 21%, and one dream over two nights gives 0.5.
        assertEquals("7:00", text(R.id.tvAsleepDuration));
        assertEquals("1:30", text(R.id.tvDeepSleepDuration));
        assertEquals("(21%)", text(R.id.tvDeepSleepPercentage));
        assertEquals("2.0", text(R.id.tvCycles));
        assertEquals("0.5", text(R.id.tvDreams));
        String counts = activityRows(root);
        // "Sport (1x);" and "Tea (2x);" make 20 characters together; their order is not fixed.
        assertTrue(counts, counts.length() == 20 && counts.contains("Sport (1x);") && counts.contains("Tea (2x);"));
        // Sport's night slept 6:00, one hour under the average of 7:00
        LinearLayout rows = (LinearLayout) root.findViewById(R.id.llActivityInfluence);
        String sport = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            String d = ((TextView) rows.getChildAt(i).findViewById(R.id.tvActivityDescription)).getText().toString();
            if (d.startsWith("ran")) sport = d;
        }
        assertTrue(sport, sport.contains("-01:00 (06:00)"));
    }

    // ---- rules ----

    @Test
    public void filterRecordsForPeriodKeepsEightDaysInFullThenOneRowPerMonth() {
        // Start of the current UTC day; edge is tomorrow's UTC noon minus nine days, the newest
        // start that still counts as old, while edge + 1 ms stays recent.
        long utcMidnight = System.currentTimeMillis() - System.currentTimeMillis() % D;
        long edge = utcMidnight + 36 * H - 9 * D; // exactly 9 days back counts as old
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(today0);
        first.add(Calendar.MONTH, -3);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // A night's key is its start minus 12 hours, so 11:00 on the 1st belongs to the last day
        // of the previous month while 13:00 belongs to the 1st.
        first.set(Calendar.HOUR_OF_DAY, 11); // before noon on the 1st: still the month before
        long beforeNoonOn1st = first.getTimeInMillis();
        first.set(Calendar.HOUR_OF_DAY, 13);
        long afterNoonOn1st = first.getTimeInMillis();
        // Each record is a single one-hour nap without deep sleep; the first lies two days before
        // 11:00 on the 1st, in that same previous month.
        night(beforeNoonOn1st - 2 * D, 1, 1, 0, "");
        night(beforeNoonOn1st, 1, 1, 0, "");
        night(afterNoonOn1st, 1, 1, 0, "");
        night(edge, 1, 1, 0, "");
        // edge + 1 would get edge's key, so it takes a key of its own to form a separate night.
        night("01_01_2000", edge + 1, 1, 1, 0, "");
        NapAlarmManager nam = NapAlarmManager.getInstance();
        nam.loadNapRecords(ctx);

        // Argument 0 asks for the overview, newest first: recent records in full, and each older
        // month as one row holding its newest record.
        ArrayList grouped = nam.filterRecordsForPeriod(0L);
        // edge+1 in full; edge, 1st 13:00 (its month) and 1st 11:00 (the month before) one each
        assertEquals(4, grouped.size());
        assertEquals(edge + 1, ((SoundTrack) grouped.get(0)).startTime);
        assertEquals(edge, ((SoundTrack) grouped.get(1)).startTime);
        assertEquals(afterNoonOn1st, ((SoundTrack) grouped.get(2)).startTime);
        assertEquals(beforeNoonOn1st, ((SoundTrack) grouped.get(3)).startTime);

        // one month: its records oldest first
        ArrayList month = nam.filterRecordsForPeriod(beforeNoonOn1st);
        assertEquals(2, month.size());
        assertEquals(beforeNoonOn1st - 2 * D, ((SoundTrack) month.get(0)).startTime);
        assertEquals(beforeNoonOn1st, ((SoundTrack) month.get(1)).startTime);
    }

    @Test
    public void eachPeriodCoversItsDaysAndAnEmptyWindowShowsZeros() {
        // Walk gets id 1, the activity every night below carries.
        db.insertActivity(0, "Walk", "out", "", "ic_directions_run_white_36dp", 0);
        // Ages in days, one night for each: period index i should take in the first i + 1 of them,
        // so each window reaches past one age but not the next, e.g. index 0 counts 6.9 days but
        // not 13.9.
        double[] ages = {6.9, 13.9, 27.9, 83.9, 167.9, 335.9, 500};
        for (int i = ages.length - 1; i >= 0; i--) {
            // Inserted oldest first; each night starts half a day before ages[i] days back from
            // today's midnight and is recorded ages[i] days ago.
            recordedAgo(night(today0 - (long) (ages[i] * D) - 12 * H, 1, 7, H, "1"), ages[i]);
        }
        start();
        View root = stats().getView();
        for (int index = 0; index < 7; index++) {
            period(index);
            assertEquals("period " + index, "Walk (" + (index + 1) + "x);", activityRows(root));
        }

        // a week ending 40 days ago holds no night
        period(0);
        // A week ending 40 days ago falls between the 27.9- and 83.9-day nights, so every figure
        // is zero and no activity rows are shown.
        endDate(40);
        assertEquals("0:00", text(R.id.tvAsleepDuration));
        assertEquals("0:00", text(R.id.tvDeepSleepDuration));
        assertEquals("(0%)", text(R.id.tvDeepSleepPercentage));
        assertEquals("0.0", text(R.id.tvCycles));
        assertEquals("", activityRows(root));
    }

    /** A night's stages from its activity samples, as the graph and tracking build them, begun at 23:00 (profile 0). */
    @Test
    public void deepSleepIsStagedAtHalfMinuteSamplesAndBlockedOnlyAfterTheProfilesMinutes() {
        // begin is 23:00 local three days ago, the start the comment above ties to profile 0.
        Calendar eleven = Calendar.getInstance();
        eleven.setTimeInMillis(today0 - 3 * D);
        eleven.set(Calendar.HOUR_OF_DAY, 23);
        long begin = eleven.getTimeInMillis();
        // two hours at 30-second samples: ten minutes awake, then still
        ArrayList<Float> nap = new ArrayList<Float>();
        for (int i = 0; i < 240; i++) nap.add(i < 20 ? 1000f : 10f);
        // deepSleepDuration, the record's last time, holds the deep sleep
        assertEquals(69, SleepDataView.buildChartData(nap, 30000f, 1f, 500f, 400, ctx, begin, begin + 239 * 30000L).deepSleepDuration / 60000);
        // three hours at 3-minute samples: 39 min of deep sleep, a stir, still again, a stir that ends the cycle, still.
        // 39 min is short of profile 0's 112, so deep sleep resumes after the first stir.
        ArrayList<Float> night = new ArrayList<Float>();
        // Sample indexes 0–4 are active (the first 15 minutes), then a single active sample at 26
        // and three at 42–44; 60 samples at 3 minutes span three hours.
        for (int i = 0; i < 60; i++) night.add(i < 5 || i == 26 || (i >= 42 && i < 45) ? 1000f : 10f);
        // Here the end is begin plus 59 intervals of 3 minutes, again the time of the last sample.
        assertEquals(84, SleepDataView.buildChartData(night, 180000f, 1f, 500f, 400, ctx, begin, begin + 59 * 180000L).deepSleepDuration / 60000);
    }
}
