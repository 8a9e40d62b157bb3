/*
 * Drives the Dream tab, tab 3, whose DreamConfigFragment form logs a dream. It covers choosing the
 * night through DialogStatisticsDreamsDatePicker's result, the rating bars, keyword prompts for
 * dreamsigns and goals, the selection round trip through the Activities tab, reset, and the nights
 * rule that offers a purchase. Singletons are cleared before and after each test, and AsyncTask
 * work runs inline so database writes and recounts finish before the assertions. recordNight seeds
 * a sleep session and its night row so a picked date can resolve to nap 1.
 */
package com.briteria.briteria.dreamconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.DreamJournalActivity;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dialogs.DialogStatisticsDreamsDatePicker;
import com.briteria.briteria.entity.DreamComparator;
import com.briteria.briteria.entity.ItemRecord;

import org.junit.After;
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
import java.util.Locale;

/** Logging a dream on MainActivity's Dream tab. */
@RunWith(RobolectricTestRunner.class)
public class DreamLogTest {

    MainActivity main;
    /**
     * Found by scanning the fragment manager after the tab is opened; it stays null if no
     * DreamConfigFragment is attached.
     */
    DreamConfigFragment dream;

    /** Fresh database and manager: both singletons outlive a test in one JVM. */
    public static void resetSingletons() throws Exception {
        // Both classes hold their singleton in a static field named "instance", and setting it to
        // null makes the next getInstance start over.
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, NapAlarmManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** One recorded nap in the night that began daysAgo days ago; returns that day's millis. */
    public static long recordNight(int daysAgo) {
        // daysAgo is multiplied by a long constant, so the product cannot overflow int.
        // Subtracting from the current time keeps the time of day; for example, 5 days ago at
        // 14:00 gives a night key for that date.
        long day = System.currentTimeMillis() - daysAgo * 86400000L;
        String key = new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(day);
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The session's table name is "sd_" plus the night key plus "_1", and the session spans 8
        // hours from day.
        db.createMovementTable("sd_" + key + "_1");
        db.insertSleepSession("sd_" + key + "_1", key.replace("_", "."), 1, day, day + 8 * 3600000L);
        // The night is added with an empty id list, so it names no activities.
        db.insertNightIfAbsent(key, "");
        return day;
    }

    void openDreamTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
        idle();
        // The last DreamConfigFragment found wins, so the reference is updated even after the
        // pager recreates the page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DreamConfigFragment) dream = (DreamConfigFragment) f;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the pager's smooth scroll as the next two frames would (its last step, then its end), so pages beyond its reach are torn down. */
    void settlePages() {
        // After one second of looper time, the two computeScroll calls finish the scroll's last
        // step and then its end; the short idle after them lets pages beyond the pager's reach be
        // torn down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.findViewById(R.id.viewpager).computeScroll();
        main.findViewById(R.id.viewpager).computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        idle();
    }

    static TextView findText(View view, String text) {
        // Depth-first search through the tree that returns the first TextView whose whole text
        // equals the argument, or null if there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // Runnable::run makes AsyncTask work execute on the calling thread, so the tab's
        // background saves and counts finish before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    /**
     * The picker answers with the morning after the recorded night, one day later. The form shows
     * that morning's date but stores the dream and the night record under the night's own key, and
     * the nap spinner moves to "1", the one nap seeded. The bars are set to 10, 20 and so on up to
     * 60. After Save the form is cleared while the stored dream keeps those values, so the journal
     * card shows control 50 as "50%" and duration 60 as "60m".
     */
    @Test
    public void aDreamSavedWithRatingsShowsInTheJournalAndUnderItsNight() {
        long night = recordNight(5);
        openDreamTab();
        assertEquals(main.getString(R.string.str_not_set), dream.napSpinner.getSelectedItem());
        // the picker returns the morning after the chosen night
        click(R.id.btDate);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DialogStatisticsDreamsDatePicker.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("timestamp", night + 86400000L));
        idle();
        assertEquals(android.text.format.DateFormat.getDateFormat(main).format(night + 86400000L), ((TextView) main.findViewById(R.id.btDate)).getText().toString());
        assertEquals("1", dream.napSpinner.getSelectedItem());
        type(R.id.etTitle, "Flight over Lisbon");
        type(R.id.etContent, "I flew above the river");
        click(R.id.LinearLayoutAdvancedDreamSettingsSwitch);
        assertEquals(View.VISIBLE, main.findViewById(R.id.LinearLayoutAdvancedDreamSettings).getVisibility());
        int[] bars = {R.id.sbRecall, R.id.sbPleasantness, R.id.sbVividness, R.id.sbLucidity, R.id.sbControl, R.id.sbDuration};
        // Bar i gets 10 * (i + 1), so recall gets 10 and duration 60, matching the order of the
        // string asserted below.
        for (int i = 0; i < bars.length; i++) ((SeekBar) main.findViewById(bars[i])).setProgress(10 * (i + 1));
        click(R.id.btSave);

        assertEquals(main.getString(R.string.str_dream_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) main.findViewById(R.id.etTitle)).getText().toString());
        assertEquals("0%", ((TextView) main.findViewById(R.id.tvRecall)).getText().toString());
        DreamComparator saved = NapAlarmManager.getInstance().dreams.get(0);
        assertEquals("10 20 30 40 50 60", saved.recall + " " + saved.pleasantness + " " + saved.vividness + " "
                + saved.lucidity + " " + saved.control + " " + saved.subjectiveDuration);
        assertEquals(new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(night), NapAlarmManager.getInstance().extraRecords.get(0).nightDate);
        assertEquals(1, NapAlarmManager.getInstance().extraRecords.get(0).dreamsRecalled);

        // the journal, opened from the form's button, shows the card
        click(R.id.btOpenJournal);
        Intent journal = shadowOf(main).getNextStartedActivityForResult().intent;
        DreamJournalActivity activity = Robolectric.buildActivity(DreamJournalActivity.class, journal).setup().get();
        idle();
        View card = ((RecyclerView) activity.findViewById(R.id.rvDreamJournal)).getChildAt(0);
        assertEquals("Flight over Lisbon", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("50%", ((TextView) card.findViewById(R.id.tvControl)).getText().toString());
        assertEquals("60m", ((TextView) card.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tvNapNumber)).getText().toString());

        // and History shows the dream under its night
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        idle();
        assertNotNull(findText(main.findViewById(R.id.rvNapHistory), "Flight over Lisbon"));
    }

    static long addActivity(int type, String name, String keywords) {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insertActivity(type, name, name + " seen", keywords, "ic_directions_run_white_36dp", 0);
        // Returns the id of the last entry in getActivities, so the new row must come last in that
        // list.
        return db.getActivities().get(db.getActivities().size() - 1).id;
    }

    /**
     * "run" belongs to a daytime activity, so the first text asks only about the dreamsign "fly",
     * and Yes adds it to the form. Adding "lucid" asks the goal question, which is declined. The
     * third text matches both again, yet the dialog count rises by exactly two, so each keyword is
     * asked about only once. After Save, the dreamsign's score is 1 and the goal's is 0.
     */
    @Test
    public void aKeywordOfADreamsignOrGoalAsksOnceAndYesAddsIt() {
        long dreamsign = addActivity(1, "Flying", "fly, wings");
        long goal = addActivity(2, "Lucid", "lucid");
        addActivity(0, "Running", "run");
        openDreamTab();
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        type(R.id.etContent, "I run and fly");
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.str_question_dreamsign_encountered), shadowOf(asked).getTitle().toString());
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.LinearLayoutDreamsigns)).getChildCount());
        type(R.id.etContent, "I run and fly, then I got lucid");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.str_question_lucidity_goal_achieved), shadowOf(second).getTitle().toString());
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        type(R.id.etContent, "I fly and I am lucid");
        assertEquals(dialogs + 2, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(String.valueOf(dreamsign), NapAlarmManager.getInstance().selectedActivityIds);

        click(R.id.btSave);
        assertEquals(String.valueOf(dreamsign), NapAlarmManager.getInstance().dreams.get(0).activityIdsText);
        idle();
        // the activity counts: the dreamsign was in one dream
        for (ItemRecord entry : DatabaseHelper.getInstance(main).getActivities()) {
            if (entry.id == dreamsign) assertEquals(1, entry.score);
            if (entry.id == goal) assertEquals(0, entry.score);
        }
    }

    /**
     * Select switches to tab 5, where only the dreamsign is listed; ticking it and pressing Add
     * returns to tab 3, and the saved dream carries that id.
     */
    @Test
    public void selectActivitiesTicksDreamActivitiesOnTheActivitiesTab() {
        long dreamsign = addActivity(1, "Flying", "fly");
        addActivity(0, "Running", "run");
        openDreamTab();
        type(R.id.etTitle, "A dream");
        click(R.id.btSelectActivities);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvActivities);
        // Measure specs of 0 are UNSPECIFIED, so the list sizes itself before the fixed 1080 x
        // 1920 layout binds the single row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.cbSelected).performClick();
        click(R.id.btAddActivity);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        click(R.id.btSave);
        assertEquals(String.valueOf(dreamsign), NapAlarmManager.getInstance().dreams.get(0).activityIdsText);
    }

    /**
     * The trip to the Activities tab and back tears down the Dream page. assertNotSame proves the
     * fragment's view was rebuilt, yet the picked date is still on the button, and the dream is
     * stored under the chosen night rather than today.
     */
    @Test
    public void aPickedDateStaysOnTheButtonAfterTheActivitiesRoundTripAndTheDreamIsStoredUnderThatNight() {
        long night = recordNight(5);
        openDreamTab();
        click(R.id.btDate);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("timestamp", night + 86400000L));
        idle();
        String shown = android.text.format.DateFormat.getDateFormat(main).format(night + 86400000L);
        type(R.id.etTitle, "A dream");
        View before = dream.getView();
        click(R.id.btSelectActivities);
        // settlePages after each switch makes the pager actually drop the Dream page instead of
        // keeping it alive mid-scroll.
        settlePages();
        click(R.id.btAddActivity);
        settlePages();
        assertEquals(3, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertNotSame(before, dream.getView());
        assertEquals(shown, ((TextView) dream.getView().findViewById(R.id.btDate)).getText().toString());
        click(R.id.btSave);
        SimpleDateFormat key = new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault());
        assertEquals(key.format(night), key.format(NapAlarmManager.getInstance().dreams.get(0).dreamDate));
    }

    /**
     * An empty form shows the str_not_set toast and stores no dream. Reset asks first: the
     * negative answer keeps the typed title and the positive one clears it. Once the "nights"
     * preference reaches 21, Save shows the purchase dialog and still stores nothing.
     */
    @Test
    public void anEmptyFormIsRefusedResetAsksFirstAndTheNightsRuleOffersThePurchase() {
        openDreamTab();
        click(R.id.btSave);
        assertEquals(main.getString(R.string.str_not_set), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseHelper.getInstance(main).getDreams().size());

        type(R.id.etTitle, "Half a dream");
        click(R.id.btReset);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Half a dream", ((EditText) main.findViewById(R.id.etTitle)).getText().toString());
        click(R.id.btReset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", ((EditText) main.findViewById(R.id.etTitle)).getText().toString());

        // locked on the 21st night: the purchase offer instead of saving
        dream.prefs.edit().putLong("nights", 21).apply();
        type(R.id.etTitle, "Paid dream");
        click(R.id.btSave);
        assertEquals(main.getString(R.string.purchase), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, DatabaseHelper.getInstance(main).getDreams().size());
    }

    @Test
    public void aTouchAfterTheFormsObserverDiedMovesTheScrollListener() {
        openDreamTab();
        // Runs the shared detach, touch and reattach sequence on the form's scroll view.
        AlarmsTabTest.touchAcrossReattach(dream.scrollView);
    }
}
