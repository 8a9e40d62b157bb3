/*
 * Drives MainActivity's Activities tab through its real views under Robolectric and checks the
 * rows, the editor, the long-press menu, selection mode and the counts. Each test seeds the shared
 * DatabaseHelper, builds MainActivity, switches tabs, then asserts on what the RecyclerView lays
 * out, on the ActivityConfigurationActivity it starts for a result, and on the selection fields
 * NapAlarmManager holds. Nothing launches the editor for real, so save() taps Save and hands the
 * editor's result back to MainActivity itself. Every interaction is followed by idling the main
 * looper, because posted work otherwise stays queued and the assertions would see stale views.
 */
package com.briteria.briteria.dreamconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.briteria.briteria.R;
import com.briteria.briteria.activities.ActivityConfigurationActivity;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.extra.NapCountTask;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Activities tab (tab 5) of MainActivity: list, editor, context menu, selection mode, counts. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {


    /**
     * Set by startOnActivitiesTab or directly by a test; every helper below reads it, so one of
     * those must run first.
     */
    MainActivity main;

    @Before
    public void freshDatabaseAndSelection() throws Exception {
        // Nulling the static instance through reflection makes the next getInstance build a new
        // helper instead of reusing the one from an earlier test in the same JVM.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The manager singleton is kept here, so its selection state is cleared field by field: an
        // empty filter and empty id list mean no selection mode is carried over from a previous
        // test.
        NapAlarmManager.getInstance().activityFilter = "";
        NapAlarmManager.getInstance().selectedActivityIds = "";
        NapAlarmManager.getInstance().notifyEnabled = false;
    }

    /**
     * Robolectric's paused looper holds posted tasks until asked, so this runs everything queued
     * so far, including fragment transactions and adapter refreshes.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the frames that drive the pager's page scroll (Robolectric draws none), so the scroll ends and the
     * pager drops and rebuilds pages as on a device. */
    void settle() {
        // The loop covers 60 frames of 16 ms each, about 960 ms of simulated time. Each frame is
        // followed by computeScroll so the scroller advances, lets the scroll finish, and makes
        // the pager drop and recreate pages.
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        idle();
    }

    DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Selecting the tab moves the ViewPager to that page, and idling lets the page's fragment
     * finish creating its views.
     */
    void openTab(int position) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(position).select();
        idle();
    }

    void startOnActivitiesTab() {
        // setup() runs the activity through create, start, resume and visible, so its tabs and
        // pager exist before a tab is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(5);
    }

    RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.rvActivities);
    }

    /** The rows as shown (after a layout pass tall enough for all): "header|title|description|keywords|count",
     * header empty where hidden. */
    List<String> rows() {
        RecyclerView list = list();
        // The list gets an exact 1080 x 5000 size so every row is bound at once; with a shorter
        // height, rows scrolled out of view would be missing from getChildCount. For example, all
        // seven rows of the ordering test fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The type label counts only when llHeader is visible, so only the first row of each
            // type group starts with "Dreamsign" or similar, and the rows after it start with "|".
            rows.add((row.findViewById(R.id.llHeader).getVisibility() == View.VISIBLE ? text(row, R.id.tvType) : "")
                    + "|" + text(row, R.id.tvTitle) + "|" + text(row, R.id.tvDescription) + "|" + text(row, R.id.tvKeywords)
                    + "|" + text(row, R.id.tvPriority));
        }
        return rows;
    }

    /**
     * The cast is unchecked: the id must name a TextView or subclass, such as the EditText and
     * Button fields the edit test reads.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the editor from the intent the Activities tab started it with. */
    ActivityConfigurationActivity editor(Intent started) {
        // Building from the captured intent passes its extras, such as "new", to the editor
        // exactly as the tab set them.
        return Robolectric.buildActivity(ActivityConfigurationActivity.class, started).setup().get();
    }

    /** Taps Save and hands the editor's result back to MainActivity, which passes it to the fragment. */
    void save(ActivityConfigurationActivity editor, Intent started) {
        editor.findViewById(R.id.btSave).performClick();
        idle();
        // Finishing is the sign that Save accepted the form; a refused form keeps the editor open
        // and has no result to forward.
        assertTrue(editor.isFinishing());
        // Passing the same intent back matches the pending request, so MainActivity routes the
        // result to the tab's fragment.
        shadowOf(main).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    static void type(Activity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    /** Long-presses the row titled title and picks item (0 edit, 1 delete) of the context menu. */
    void contextMenu(String title, int item) {
        RecyclerView list = list();
        // rows() is called only for its layout pass, because the row views do not exist until the
        // list is measured and laid out.
        rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row with a matching title is long-pressed, so titles must be unique within a
            // test for the menu to come from the intended row.
            if (text(row, R.id.tvTitle).equals(title)) row.findViewById(R.id.llActivity).performLongClick();
        }
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The item index is also passed as the position, so 0 picks the first menu entry and 1 the
        // second.
        menu.getListView().performItemClick(null, item, item);
        idle();
    }

    /**
     * The first Save with an empty title only shows the str_not_set toast. After a title and a
     * description are typed, the new row lands under the daytime header with empty keywords and a
     * count of 0x.
     */
    @Test
    public void addAnEntryFromTheButtonAndTheListShowsIt() {
        startOnActivitiesTab();
        main.findViewById(R.id.btAddActivity).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(1, started.getIntExtra("new", 0));
        ActivityConfigurationActivity editor = editor(started);
        editor.findViewById(R.id.btSave).performClick();
        assertEquals(main.getString(R.string.str_not_set), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        type(editor, R.id.etTitle, "Jogging");
        type(editor, R.id.etDescription, "in the park");
        save(editor, started);
        assertEquals(List.of("Daytime activity|Jogging|in the park||0x"), rows());
    }

    /**
     * The stored type 1 opens the editor with spinner position 1 and the Save button labelled for
     * editing. The dream's id list "1" names the edited entry, so the recount that runs inline
     * after Save gives it a score of 1.
     */
    @Test
    public void editAnEntryFromTheLongPressMenuAndTheListShowsTheChange() {
        db().insertActivity(1, "Flying", "arms out", "fly, air", "ic_flight_white_36dp", 0);
        db().insertDream(1, "a", "", "", "", "1", 0, 0, 0, 0, 0, 0, 0);
        startOnActivitiesTab();
        contextMenu("Flying", 0);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityConfigurationActivity editor = editor(started);
        assertEquals(1, ((Spinner) editor.findViewById(R.id.spType)).getSelectedItemPosition());
        View form = editor.getWindow().getDecorView();
        assertEquals("Flying|arms out|fly, air|" + main.getString(R.string.str_edit), text(form, R.id.etTitle) + "|"
                + text(form, R.id.etDescription) + "|" + text(form, R.id.etKeywords) + "|" + text(form, R.id.btSave));
        type(editor, R.id.etTitle, "Floating");
        // With the executor replaced by Runnable::run, AsyncTask work runs on the calling thread,
        // so the recount has finished before the score is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        save(editor, started);
        assertEquals(List.of("Dreamsign|Floating|arms out|fly, air|0x"), rows());
        // the counts are recomputed after the change: one dream names the dreamsign
        assertEquals(1, db().getActivities().get(0).score);
    }

    /**
     * The negative button leaves both rows in place; only a second long press confirmed with the
     * positive button removes "Coffee".
     */
    @Test
    public void deleteAnEntryFromTheLongPressMenuAfterConfirmation() {
        db().insertActivity(0, "Coffee", "after noon", "", "ic_flight_white_36dp", 0);
        db().insertActivity(0, "Reading", "a novel", "", "ic_flight_white_36dp", 0);
        startOnActivitiesTab();
        contextMenu("Coffee", 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, rows().size());
        contextMenu("Coffee", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Daytime activity|Reading|a novel||0x"), rows());
    }

    /**
     * The grid must hold exactly one cell per drawable whose name ends in "_white_36dp", counted
     * through reflection on R.drawable. Tapping cell 4 stores that drawable's name under "icon" in
     * the "sleep" preferences and shows it in the preview; after Save, the list row shows the same
     * resource.
     */
    @Test
    public void pickAnIconFromTheGridAndTheRowShowsIt() {
        startOnActivitiesTab();
        main.findViewById(R.id.btAddActivity).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityConfigurationActivity editor = editor(started);
        RecyclerView grid = (RecyclerView) editor.findViewById(R.id.rvActivityIcons);
        int whiteIcons = 0;
        for (Field f : R.drawable.class.getFields()) if (f.getName().endsWith("_white_36dp")) whiteIcons++;
        assertEquals(whiteIcons, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(4);
        cell.performClick();
        String picked = editor.getSharedPreferences("sleep", 0).getString("icon", "");
        assertTrue(picked.endsWith("_white_36dp"));
        int id = editor.getResources().getIdentifier(picked, "drawable", editor.getPackageName());
        assertEquals(id, shadowOf(((ImageView) editor.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
        type(editor, R.id.etTitle, "Swimming");
        save(editor, started);
        rows();
        ImageView rowIcon = (ImageView) list().getChildAt(0).findViewById(R.id.ivIcon);
        assertEquals(id, shadowOf(rowIcon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Pressing Select on the Dream tab (tab 3) moves the pager to tab 5 with the daytime entry
     * filtered out. Ticking Stabilise (id 4) and then Flying (id 2) gives "4,2", in tick order.
     * The Add button in this mode returns to tab 3 with the filter cleared, and the Dream tab
     * lists each ticked entry under its own section.
     */
    @Test
    public void aDreamSelectionTicksTwoEntriesAndTheDreamTabShowsThem() {
        db().insertActivity(0, "Running", "", "", "ic_flight_white_36dp", 0);
        db().insertActivity(1, "Flying", "", "fly", "ic_flight_white_36dp", 0);
        db().insertActivity(1, "Teeth", "", "teeth", "ic_flight_white_36dp", 0);
        db().insertActivity(2, "Stabilise", "", "lucid", "ic_flight_white_36dp", 5);
        startOnActivitiesTab();
        openTab(3);
        main.findViewById(R.id.btSelectActivities).performClick();
        settle();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // The lucid goal shows its stored 5 as "5/10", while dreamsigns show a count such as "0x".
        assertEquals(List.of("Lucid goal|Stabilise||lucid|5/10", "Dreamsign|Flying||fly|0x", "|Teeth||teeth|0x"), rows());
        tick("Stabilise");
        tick("Flying");
        assertEquals("4,2", NapAlarmManager.getInstance().selectedActivityIds);
        main.findViewById(R.id.btAddActivity).performClick();
        settle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("", NapAlarmManager.getInstance().activityFilter);
        assertEquals("Flying", shownTitles(R.id.LinearLayoutDreamsigns));
        assertEquals("Stabilise", shownTitles(R.id.LinearLayoutLucidityGoals));
        openTab(5);
        // Outside selection mode all four entries are back, and the row checkbox is invisible
        // rather than gone.
        assertEquals(4, rows().size());
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(R.id.cbSelected).getVisibility());
    }

    /**
     * The checkbox is asserted visible first, because it is shown only while a selection is in
     * progress.
     */
    void tick(String title) {
        rows();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (text(row, R.id.tvTitle).equals(title)) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.cbSelected).getVisibility());
                row.findViewById(R.id.cbSelected).performClick();
            }
        }
        idle();
    }

    String shownTitles(int layout) {
        ViewGroup group = (ViewGroup) main.findViewById(layout);
        StringBuilder titles = new StringBuilder();
        // Joins the tvActivityTitle of each child in layout order with commas, so a section
        // holding a single entry yields just its title.
        for (int i = 0; i < group.getChildCount(); i++) titles.append(i > 0 ? "," : "").append(text(group.getChildAt(i), R.id.tvActivityTitle));
        return titles.toString();
    }

    /**
     * Activities are counted by the nights that list them, and dreamsigns by the dreams that list
     * them, as comma-separated ids. Running (id 1) matches the night "1" but not "12", so it gets
     * 1x. Flying (id 2) appears in both dream lists, "2,3" and "2", so it gets 2x.
     */
    @Test
    public void napCountTaskCountsNightsForActivitiesAndDreamsForDreamsignsAndGoals() throws Exception {
        DatabaseHelper db = db();
        db.insertActivity(0, "Running", "", "", "ic_flight_white_36dp", 0);
        db.insertActivity(1, "Flying", "", "fly", "ic_flight_white_36dp", 0);
        db.insertActivity(2, "Stabilise", "", "lucid", "ic_flight_white_36dp", 7);
        db.insertActivity(2, "Spin", "", "spin", "ic_flight_white_36dp", 4);
        db.insertNightIfAbsent("01_03_2024", "1");
        db.insertNightIfAbsent("02_03_2024", "12");
        db.insertDream(1, "a", "", "", "", "2,3", 0, 0, 0, 0, 0, 0, 0);
        db.insertDream(1, "b", "", "", "", "2", 0, 0, 0, 0, 0, 0, 0);
        Context context = RuntimeEnvironment.getApplication();
        // The manager's entries, dreams and extras are loaded before the task runs, since the
        // counting task reads from that state.
        NapAlarmManager.getInstance().loadEntries(context);
        NapAlarmManager.getInstance().loadDreams(context);
        NapAlarmManager.getInstance().loadExtras(context);
        // get() blocks until the task completes, so the counts are already stored when the
        // activity later reads them.
        new NapCountTask().execute(context).get();
        startOnActivitiesTab();
        assertEquals(List.of("Lucid goal|Spin||spin|4/10", "|Stabilise||lucid|7/10", "Dreamsign|Flying||fly|2x",
                "Daytime activity|Running|||1x"), rows());
        // The second row (Stabilise) must carry a ColorDrawable background of exactly this colour.
        assertEquals(0x1759FF00, ((ColorDrawable) list().getChildAt(1).findViewById(R.id.llActivity).getBackground()).getColor());
    }

    @Test
    public void theListGoesByTypeThenScoreWithAHeaderWhereTheTypeChanges() {
        db().insertActivity(0, "Tea", "", "", "ic_flight_white_36dp", 2);
        db().insertActivity(1, "Water", "", "wet", "ic_flight_white_36dp", 1);
        db().insertActivity(2, "Recall", "", "", "ic_flight_white_36dp", -2);
        db().insertActivity(0, "Walk", "", "", "ic_flight_white_36dp", 5);
        db().insertActivity(2, "Fly", "", "", "ic_flight_white_36dp", -6);
        db().insertActivity(1, "Fall", "", "down", "ic_flight_white_36dp", 4);
        db().insertActivity(2, "Wake", "", "", "ic_flight_white_36dp", 3);
        startOnActivitiesTab();
        assertEquals(List.of("Lucid goal|Wake|||3/10", "|Fly|||6/10", "|Recall|||2/10", "Dreamsign|Fall||down|4x",
                "|Water||wet|1x", "Daytime activity|Walk|||5x", "|Tea|||2x"), rows());
    }

    /**
     * Type 0 hides both the keywords and the priority block. Type 2 shows both, and the priority
     * label follows the seek bar (8 shows "8"). Type 1 shows keywords only. The next new entry
     * opens on the type last saved, position 1. When saved as a daytime activity, keywords typed
     * into the hidden field are dropped, leaving the fourth column empty.
     */
    @Test
    public void theEditorShowsKeywordsAndPriorityByTypeAndSavesOnlyWhatTheTypeShows() {
        startOnActivitiesTab();
        main.findViewById(R.id.btAddActivity).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityConfigurationActivity editor = editor(started);
        Spinner type = (Spinner) editor.findViewById(R.id.spType);
        View keywords = editor.findViewById(R.id.LinearLayoutKeywords);
        View priority = editor.findViewById(R.id.LinearLayoutPriority);
        assertEquals(View.GONE, keywords.getVisibility());
        assertEquals(View.GONE, priority.getVisibility());
        type.setSelection(2);
        idle();
        assertEquals(View.VISIBLE, keywords.getVisibility());
        assertEquals(View.VISIBLE, priority.getVisibility());
        ((SeekBar) editor.findViewById(R.id.sbPriority)).setProgress(8);
        assertEquals("8", text(editor.getWindow().getDecorView(), R.id.tvPriority));
        type.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, keywords.getVisibility());
        assertEquals(View.GONE, priority.getVisibility());
        type(editor, R.id.etTitle, "Falling");
        type(editor, R.id.etKeywords, "fall");
        save(editor, started);
        assertEquals(List.of("Dreamsign|Falling||fall|0x"), rows());

        main.findViewById(R.id.btAddActivity).performClick();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        editor = editor(started);
        assertEquals(1, ((Spinner) editor.findViewById(R.id.spType)).getSelectedItemPosition());
        ((Spinner) editor.findViewById(R.id.spType)).setSelection(0);
        idle();
        type(editor, R.id.etTitle, "Tea");
        type(editor, R.id.etKeywords, "hidden");
        save(editor, started);
        // Index 1 because the Dreamsign group sorts above the daytime group.
        assertEquals("Daytime activity|Tea|||0x", rows().get(1));
    }

    /**
     * Opened from the Sleep tab's button, the list shows only daytime activities. Ticked ids go
     * straight into the "daytimeActivities" preference in tick order, and ticking Running again
     * removes it, leaving "2". Add then returns to page 0 with the filter cleared and one icon for
     * the one ticked entry.
     */
    @Test
    public void aDaySelectionFromTheSleepTabKeepsTheTickedIdsInThePreferenceAndEndsOnTheSleepTab() {
        db().insertActivity(0, "Running", "", "", "ic_flight_white_36dp", 0);
        db().insertActivity(0, "Swimming", "", "", "ic_flight_white_36dp", 0);
        db().insertActivity(1, "Flying", "", "fly", "ic_flight_white_36dp", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btActivities).performClick();
        settle();
        assertEquals(List.of("Daytime activity|Running|||0x", "|Swimming|||0x"), rows());
        tick("Running");
        tick("Swimming");
        assertEquals("1,2", main.getSharedPreferences("sleep", 0).getString("daytimeActivities", ""));
        tick("Running");
        assertEquals("2", main.getSharedPreferences("sleep", 0).getString("daytimeActivities", ""));
        main.findViewById(R.id.btAddActivity).performClick();
        settle();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("", NapAlarmManager.getInstance().activityFilter);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.llActivityIcons)).getChildCount());
    }

    /**
     * Runs the shared detach, touch and reattach sequence on the activities RecyclerView.
     */
    @Test
    public void aTouchAfterTheListsObserverDiedMovesTheScrollListener() {
        startOnActivitiesTab();
        AlarmsTabTest.touchAcrossReattach(list());
    }
}
