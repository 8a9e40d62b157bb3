/*
 * Drives the dream journal under Robolectric. Dreams are written straight into the DatabaseHelper
 * singleton. MainActivity is built and switched to tab 3, and the intent its open-journal button
 * starts for a result is replayed into a new DreamJournalActivity. Assertions read both the
 * adapter's static item list and the rows of the laid-out RecyclerView, so data and display are
 * checked together. Singletons are reset before and after each test and the sort order is cleared,
 * so every test starts with an empty database and the default order. The last test drives
 * DreamComparator and the adapter's setItems directly, without any activity.
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.DreamJournalAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.DreamLogTest;
import com.briteria.briteria.entity.DreamComparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The dream journal opened from the Dream tab and DreamComparator's orders. */
@RunWith(RobolectricTestRunner.class)
public class DreamJournalTest {

    /**
     * Built by the first openJournal call of a test and reused by later calls, so a second journal
     * reports back to the same form.
     */
    MainActivity main;
    /**
     * The intent of the latest journal start, kept so receiveResult can pair the journal's result
     * with its request.
     */
    Intent journalRequest;
    DreamJournalActivity journal;

    @Before
    public void setUp() throws Exception {
        // Clears the shared singletons so dreams stored by an earlier test cannot appear in this
        // one.
        DreamLogTest.resetSingletons();
        // An empty key selects the comparator's default, newest night first, as the "" row of the
        // orders table in the last test shows.
        NapAlarmManager.getInstance().dreamSortOrder = "";
    }

    @After
    public void tearDown() throws Exception {
        // Resets again on the way out so the next test class also starts empty.
        DreamLogTest.resetSingletons();
    }

    /** Dream "title" with its ratings, dated days ago. */
    static void store(String title, String content, int daysAgo, int pleasantness, int recall, int lucidity, int control, int vividness, int duration) {
        // The ratings are passed in a different order than store declares them: duration,
        // lucidity, recall, vividness, control, pleasantness. For example, store("Alpha", ..., 30,
        // 10, 20, 20, 30, 20) stores pleasantness 30, which the edit test reads back as "30%".
        DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).insertDream(0, title, content, "", "", "",
                duration, lucidity, recall, vividness, control, pleasantness, System.currentTimeMillis() - daysAgo * 86400000L);
    }

    void openJournal() {
        // Only the first call builds the activity and selects tab 3, the page holding
        // btOpenJournal. A later call finds that tab already shown.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
            idle();
        }
        // Under Robolectric the click only records the started intent. The journal activity has to
        // be built from that intent by hand.
        main.findViewById(R.id.btOpenJournal).performClick();
        journalRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        journal = Robolectric.buildActivity(DreamJournalActivity.class, journalRequest).setup().get();
        // Lets the journal's posted work run so the adapter holds its items before any assertion.
        idle();
    }

    static void idle() {
        // Runs every task due on the main looper, so clicks and posted adapter updates take effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Card titles in list order, and the one the list shows first. */
    String shownOrder() {
        StringBuilder order = new StringBuilder();
        // Builds a string of the first letters of the adapter's titles, so "CBA" means Charlie,
        // Bravo, Alpha.
        for (Object dream : DreamJournalAdapter.getItems()) order.append(((DreamComparator) dream).title.charAt(0));
        RecyclerView list = journal.recyclerView;
        idle();
        // Measuring and laying the list out in a fixed 1080x1920 box makes it create view holders.
        // Without this, findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The letter after the space comes from the first row actually displayed, so the shown
        // list must agree with the adapter data.
        return order + " " + ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString().charAt(0);
    }

    @Test
    public void searchAndEachSortOrderOnThreeDreams() {
        // The dreams are dated 3, 2 and 1 days ago, so the default newest-first order is CBA. The
        // ratings are chosen so that the seven sort keys give differing orders.
        store("Alpha", "Over the sea", 3, 30, 10, 20, 20, 30, 20);
        store("Bravo", "Above Lisbon", 2, 10, 30, 30, 10, 20, 30);
        store("Charlie", "Under the bridge", 1, 20, 20, 10, 30, 10, 10);
        openJournal();
        assertEquals("CBA C", shownOrder());

        // The lowercase query matches the content "Above Lisbon", and "ALPHA" below matches a
        // title, so search ignores case and looks at both fields.
        journal.searchView.setQuery("lisbon", false);
        assertEquals("B B", shownOrder());
        journal.searchView.setQuery("ALPHA", false);
        assertEquals("A A", shownOrder());
        // Clearing the query brings back every dream in the default order.
        journal.searchView.setQuery("", false);
        assertEquals("CBA C", shownOrder());

        shadowOf(journal).clickMenuItem(R.id.action_sort);
        // The sort menu opens a PopupWindow, taken here as the latest one the application shadow
        // saw.
        PopupWindow sort = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each row's position in this array matches its expected order in firstClick.
        int[] rows = {R.id.rlTime, R.id.rlPleasantness, R.id.rlRecall, R.id.rlLucidity, R.id.rlControl, R.id.rlVividness, R.id.rlSubjectiveDuration};
        // the first click of a row sorts descending (time: ascending, it starts descending), the second reverses it
        String[] firstClick = {"ABC", "ACB", "BCA", "BAC", "CAB", "ABC", "BAC"};
        // Worked example for pleasantness: Alpha 30, Charlie 20 and Bravo 10 give ACB on the first
        // click. Recall gives B 30, C 20, A 10, which is BCA. Control gives C 30, A 20, B 10,
        // which is CAB.
        for (int i = 0; i < rows.length; i++) {
            sort.getContentView().findViewById(rows[i]).performClick();
            idle();
            assertEquals(firstClick[i] + " " + firstClick[i].charAt(0), shownOrder());
            // A second click on the same row reverses the order. For time, the first click gives
            // oldest first (ABC) and the second gives CBA.
            sort.getContentView().findViewById(rows[i]).performClick();
            idle();
            String reversed = new StringBuilder(firstClick[i]).reverse().toString();
            assertEquals(reversed + " " + reversed.charAt(0), shownOrder());
        }
    }

    @Test
    public void aRowReusedForADreamWithRatingsShowsTheRatingsAgain() {
        // Alpha has all ratings at zero and Bravo has real ones, so only Bravo's card should show
        // the rating block.
        store("Alpha", "Over the sea", 2, 0, 0, 0, 0, 0, 0);
        store("Bravo", "Above Lisbon", 1, 10, 30, 30, 10, 20, 30);
        openJournal();
        shadowOf(journal).clickMenuItem(R.id.action_sort);
        // The popup's time row, clicked twice below.
        View byTime = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlTime);
        // oldest first, then newest first again: the rows are bound anew each time
        for (String order : new String[] {"AB A", "BA B"}) {
            // Each pass moves the dreams to the other row positions, so a row view that showed one
            // dream next shows the other. This checks GONE after VISIBLE and VISIBLE after GONE.
            byTime.performClick();
            assertEquals(order, shownOrder());
            // Only the children created by the layout inside shownOrder are checked.
            for (int i = 0; i < journal.recyclerView.getChildCount(); i++) {
                View row = journal.recyclerView.getChildAt(i);
                boolean rated = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals("Bravo");
                assertEquals(rated ? View.VISIBLE : View.GONE, row.findViewById(R.id.LinearLayoutAdvancedDreamSettings).getVisibility());
            }
        }
    }

    @Test
    public void editReturnsTheDreamToTheFormAndDeleteAsksFirst() {
        // A single dream, so child 0 of the list is always this dream.
        store("Alpha", "Over the sea", 1, 30, 10, 20, 20, 30, 20);
        openJournal();
        RecyclerView list = journal.recyclerView;
        // The list needs a layout pass before getChildAt returns a row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.btEdit).performClick();
        // Edit finishes the journal with a result rather than opening an editor itself.
        assertTrue(journal.isFinishing());
        // The result is handed back manually under the original request intent, which the form
        // uses to fill in the dream.
        shadowOf(main).receiveResult(journalRequest, Activity.RESULT_OK, shadowOf(journal).getResultIntent());
        idle();
        EditText title = (EditText) main.findViewById(R.id.etTitle);
        assertEquals("Alpha", title.getText().toString());
        // The stored pleasantness of 30 is shown as "30%".
        assertEquals("30%", ((TextView) main.findViewById(R.id.tvPleasantness)).getText().toString());
        title.setText("Alpha edited");
        // Saving a dream that came from the journal updates it: the toast is str_dream_edited and
        // the row count stays at 1.
        main.findViewById(R.id.btSave).performClick();
        idle();
        assertEquals(main.getString(R.string.str_dream_edited), ShadowToast.getTextOfLatestToast());
        ArrayList<DreamComparator> dreams = DatabaseHelper.getInstance(main).getDreams();
        assertEquals(1, dreams.size());
        assertEquals("Alpha edited", dreams.get(0).title);
        assertEquals(30, dreams.get(0).pleasantness);

        // Reuses the same main activity, so the tab selection is skipped.
        openJournal();
        list = journal.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation leaves the dream in the database.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, DatabaseHelper.getInstance(main).getDreams().size());
        // The same row view is clicked again. The list was not laid out anew, so it still holds
        // the dream.
        list.getChildAt(0).findViewById(R.id.btDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DatabaseHelper.getInstance(main).getDreams().size());
        // The adapter also drops the item, so the journal list is updated in place and not only in
        // the database.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.str_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dreamComparatorOrdersByTheChosenKeyAndDefaultsToNewestFirst() {
        // id, start (stored at), nap, title, content, duration, sketch, tag ids, lucidity, recall, vividness, control, signs, pleasantness, type, flag, time
        DreamComparator older = new DreamComparator(1, 100, 0, "older", "", 5, "", "", 0, 0, 0, 0, "", 50, 0, 0, 1000);
        // Both share time 2000 but differ in start (200 against 150). sameNightEarlier also has
        // pleasantness 90, against 50 for the others.
        DreamComparator sameNightLater = new DreamComparator(2, 200, 0, "later", "", 5, "", "", 0, 0, 0, 0, "", 50, 0, 0, 2000);
        DreamComparator sameNightEarlier = new DreamComparator(3, 150, 0, "earlier", "", 5, "", "", 0, 0, 0, 0, "", 90, 0, 0, 2000);
        ArrayList<DreamComparator> dreams = new ArrayList<>(Arrays.asList(older, sameNightEarlier, sameNightLater));
        // Trace of the default: time descending puts the two 2000 entries first. Their tie is
        // broken by start descending (200 before 150), and older (1000) comes last.
        String[][] orders = {
                {"", "later earlier older"},                      // newest night first, then the later entry
                {"unknown_key", "later earlier older"},
                {"dream_id_ascending", "older later earlier"},
                {"dream_id_descending", "earlier later older"},
                {"time_ascending", "older earlier later"},        // ties keep their order
                {"pleasantness_descending", "earlier older later"},
        };
        // Each sort starts from the previous result, so for stable keys the ties keep the order
        // the row before left. For example, time_ascending keeps earlier before later, as left by
        // dream_id_descending.
        for (String[] order : orders) {
            // Sets the key read by the comparator built on the next line.
            NapAlarmManager.getInstance().dreamSortOrder = order[0];
            Collections.sort(dreams, new DreamComparator());
            StringBuilder titles = new StringBuilder();
            for (DreamComparator dream : dreams) titles.append(titles.length() == 0 ? "" : " ").append(dream.title);
            // The key is the failure message, so a failing assertion names the order that broke.
            assertEquals(order[0], order[1], titles.toString());
        }
        // the journal sorts the default order first, so equal ratings stay newest first
        NapAlarmManager.getInstance().dreamSortOrder = "subjective_duration_ascending";
        // All three durations are 5 and the list goes in as older, earlier, later. It still comes
        // out with later first and older last, which only the default sort done first can produce.
        new DreamJournalAdapter(null).setItems(new ArrayList<>(Arrays.asList(older, sameNightEarlier, sameNightLater)));
        assertEquals(sameNightLater, DreamJournalAdapter.getItems().get(0));
        assertEquals(older, DreamJournalAdapter.getItems().get(2));
    }
}
