package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.DreamActionListener;
import com.briteria.briteria.adapters.DreamJournalAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.entity.DreamComparator;
import com.briteria.briteria.extra.NapCountTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * This class represents the DreamJournal Activity. This Activity is used to display information on dreams.
 */
public class DreamJournalActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, DreamActionListener {

    RecyclerView recyclerView = null;
    DreamJournalAdapter dreamAdapter = null;
    private PopupWindow sortPopup = null;
    private View sortPopupView = null;

    ImageView sortSubjectiveDurationIcon;
    ImageView sortTimeIcon;
    ImageView sortPleasantnessIcon;
    ImageView sortRecallIcon;
    ImageView sortLucidityIcon;
    ImageView sortControlIcon;
    ImageView sortVividnessIcon;

    Toolbar toolbar = null;
    SimpleDateFormat dateFormat = null;
    SearchView searchView = null;

    /**
     * Shows the sort direction icon next to the chosen sort order and hides all others.
     *
     * @param activity  the dream journal whose sort popup is updated
     * @param sortOrder the chosen sort order, e.g. "time_descending"
     */
    static void applySortOrder(DreamJournalActivity activity, String sortOrder) {
        // All seven icons are hidden first so at most one stays visible; a sortOrder that matches
        // no case leaves every icon hidden.
        activity.sortTimeIcon.setVisibility(View.INVISIBLE);
        activity.sortPleasantnessIcon.setVisibility(View.INVISIBLE);
        activity.sortRecallIcon.setVisibility(View.INVISIBLE);
        activity.sortLucidityIcon.setVisibility(View.INVISIBLE);
        activity.sortControlIcon.setVisibility(View.INVISIBLE);
        activity.sortVividnessIcon.setVisibility(View.INVISIBLE);
        activity.sortSubjectiveDurationIcon.setVisibility(View.INVISIBLE);
        activity.recyclerView.scrollToPosition(0);

        // Each key is a field name plus "_descending" or "_ascending"; a new sort field needs its
        // own pair of cases and its own icon.
        switch (sortOrder) {
            case "time_descending":
                activity.sortTimeIcon.setImageResource(R.drawable.sort_descending);
                activity.sortTimeIcon.setVisibility(View.VISIBLE);
                break;
            case "time_ascending":
                activity.sortTimeIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortTimeIcon.setVisibility(View.VISIBLE);
                break;
            case "pleasantness_descending":
                activity.sortPleasantnessIcon.setImageResource(R.drawable.sort_descending);
                activity.sortPleasantnessIcon.setVisibility(View.VISIBLE);
                break;
            case "pleasantness_ascending":
                activity.sortPleasantnessIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortPleasantnessIcon.setVisibility(View.VISIBLE);
                break;
            case "recall_descending":
                activity.sortRecallIcon.setImageResource(R.drawable.sort_descending);
                activity.sortRecallIcon.setVisibility(View.VISIBLE);
                break;
            case "recall_ascending":
                activity.sortRecallIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortRecallIcon.setVisibility(View.VISIBLE);
                break;
            case "lucidity_descending":
                activity.sortLucidityIcon.setImageResource(R.drawable.sort_descending);
                activity.sortLucidityIcon.setVisibility(View.VISIBLE);
                break;
            case "lucidity_ascending":
                activity.sortLucidityIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortLucidityIcon.setVisibility(View.VISIBLE);
                break;
            case "control_descending":
                activity.sortControlIcon.setImageResource(R.drawable.sort_descending);
                activity.sortControlIcon.setVisibility(View.VISIBLE);
                break;
            case "control_ascending":
                activity.sortControlIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortControlIcon.setVisibility(View.VISIBLE);
                break;
            case "vividness_descending":
                activity.sortVividnessIcon.setImageResource(R.drawable.sort_descending);
                activity.sortVividnessIcon.setVisibility(View.VISIBLE);
                break;
            case "vividness_ascending":
                activity.sortVividnessIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortVividnessIcon.setVisibility(View.VISIBLE);
                break;
            case "subjective_duration_descending":
                activity.sortSubjectiveDurationIcon.setImageResource(R.drawable.sort_descending);
                activity.sortSubjectiveDurationIcon.setVisibility(View.VISIBLE);
                break;
            case "subjective_duration_ascending":
                activity.sortSubjectiveDurationIcon.setImageResource(R.drawable.sort_ascending);
                activity.sortSubjectiveDurationIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles actions to perform when an item in the DreamJournalAdapter is clicked.
     *
     * @param delete whether the dream is to be deleted instead of opened
     * @param dream the item that was clicked
     */
    @Override
    public final void onDreamAction(boolean delete, DreamComparator dream) {
        // Deleting keeps the journal open; opening a dream hands it back to the caller instead.
        if (delete) {
            int dreamPosition;
            int recordIndex;
            int recordId;

            // The position is taken before removal, because once removeItem has run the dream is
            // no longer in the list and indexOf would give -1.
            dreamPosition = DreamJournalAdapter.getItems().indexOf(dream);
            // Builds the day_month_year part of the recording name looked up below; the system
            // locale only affects formatting.
            dateFormat = new SimpleDateFormat("dd_MM_yyyy", Resources.getSystem().getConfiguration().locale);
            recordId = 0;
            recordIndex = -1;

            // Looks for the record whose id equals the dream's napId. The loop has no
            // break, so when several records match, the last one's sleepNumber is used.
            for (int i = 0; i < NapAlarmManager.getInstance().napRecords.size(); i++) {
                if (NapAlarmManager.getInstance().napRecords.get(i).id == dream.napId) {
                    recordId = NapAlarmManager.getInstance().napRecords.get(i).sleepNumber;
                }
            }

            // A recordId of 0 means no record matched, so the name search is skipped and
            // recordIndex stays -1.
            if (recordId != 0) {
                for (int i = 0; i < NapAlarmManager.getInstance().napRecords.size(); i++) {
                    // The expected name is "sd_" + formatted date + "_" + recordId; for recordId 3
                    // it ends in "_3".
                    if (NapAlarmManager.getInstance().napRecords.get(i).tableName
                        .equals("sd_" + dateFormat.format(dream.dreamDate) + "_" + String.valueOf(recordId))) {
                        recordIndex = i;
                        break;
                    }
                }
            }

            // The database row is deleted first, then dreams are reloaded so the shared list no
            // longer holds the deleted dream.
            DatabaseHelper.getInstance(getBaseContext()).deleteDream(dream.dreamId);
            NapAlarmManager.getInstance().loadDreams(getBaseContext());

            DreamJournalAdapter.removeItem(dream);
            // Uses the position captured before the item was removed.
            recyclerView.getAdapter().notifyItemRemoved(dreamPosition);

            // recordIndex refers to napRecords as it was before loadEntries runs below, so this
            // step must stay ahead of that reload.
            if (recordIndex != -1) {
                // Dots in the creationDate become underscores, e.g. "a.b" gives "a_b".
                NapAlarmManager.getInstance().saveNapSummary(getBaseContext(), (NapAlarmManager.getInstance().napRecords.get(recordIndex)
                    .creationDate).replace(".", "_"));
            }
            new NapCountTask().execute(getBaseContext());
            NapAlarmManager.getInstance().loadEntries(getBaseContext());
            Toast.makeText(getBaseContext(), getResources().getString(R.string.str_deleted), Toast.LENGTH_SHORT).show();
        } else {
            // Returns the chosen dream's id to the caller with RESULT_OK and closes the journal.
            Intent i = new Intent();
            i.putExtra("dreamId", dream.dreamId);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        ArrayList<DreamComparator> allItems;
        allItems = NapAlarmManager.getInstance().dreams;
        // An empty query matches every dream, because every string contains the empty string.
        text = text.toLowerCase();
        ArrayList<DreamComparator> filteredItems = new ArrayList<>();

        // Filters the full dreams list each time rather than the items currently shown, so the
        // query can be both narrowed and widened.
        for (DreamComparator dream : allItems) {
            String content = (dream.title + " " + dream.content).toLowerCase();

            if (content.contains(text)) {
                filteredItems.add(dream);
            }
        }

        DreamJournalAdapter adapter = dreamAdapter;
        adapter.retainItems(filteredItems);
        adapter.addItems(filteredItems);
        adapter.moveItems(filteredItems);
        recyclerView.scrollToPosition(0);
        // Always returns true.
        return true;
    }

    /**
     * Initialises the dream journal with the existing recorded dreams from NapAlarmManager.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sort popup and its icons are built before the content view; applySortOrder relies
        // on these icon fields already being set.
        sortPopupView = getLayoutInflater().inflate(R.layout.popup_sort, null);
        // The last argument makes the popup focusable, so it can receive key events.
        sortPopup = new PopupWindow(sortPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout sortTimeButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlTime);
        RelativeLayout sortPleasantnessButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlPleasantness);
        RelativeLayout sortRecallButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlRecall);
        RelativeLayout sortLucidityButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlLucidity);
        RelativeLayout sortControlButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlControl);
        RelativeLayout sortVividnessButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlVividness);
        RelativeLayout sortSubjectiveDurationButton = (RelativeLayout) sortPopupView.findViewById(R.id.rlSubjectiveDuration);

        sortTimeIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortTime);
        sortPleasantnessIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortPleasantness);
        sortRecallIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortRecall);
        sortLucidityIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortLucidity);
        sortControlIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortControl);
        sortVividnessIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortVividness);
        sortSubjectiveDurationIcon = (ImageView) sortPopupView.findViewById(R.id.ivSortSubjectiveDuration);

        // Closes the popup window when touch outside of it - when looses focus
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);

        // To make sure the popup window is dismissed when clicked outside or
        // back key pressed, a background has to be set.
        sortPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getBaseContext(), R.color.even_darker_gray)));
        sortPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        setContentView(R.layout.activity_dream_journal);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Dreams are loaded before setItems so the adapter starts with the current list.
        NapAlarmManager.getInstance().loadDreams(getApplicationContext());
        dreamAdapter = new DreamJournalAdapter(this);
        NapAlarmManager.getInstance().dreamSortOrder = "";
        dreamAdapter.setItems(NapAlarmManager.getInstance().dreams);
        recyclerView = (RecyclerView) this.findViewById(R.id.rvDreamJournal);
        recyclerView.setAdapter(dreamAdapter);
        // With a horizontal layout, dreams scroll side by side rather than in a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        registerForContextMenu(recyclerView);

        // Each sort row gets its own listener that holds this activity.
        sortTimeButton.setOnClickListener(new DreamSortTimeListener(this));
        sortPleasantnessButton.setOnClickListener(new DreamSortPleasantnessListener(this));
        sortRecallButton.setOnClickListener(new DreamSortRecallListener(this));
        sortLucidityButton.setOnClickListener(new DreamSortLucidityListener(this));
        sortControlButton.setOnClickListener(new DreamSortControlListener(this));
        sortVividnessButton.setOnClickListener(new DreamSortVividnessListener(this));
        sortSubjectiveDurationButton.setOnClickListener(new DreamSortSubjectiveDurationListener(this));
    }

    /**
     * We override the onCreateOptionsMenu to inflate the menu layout to fill the action bar. We initialise the SearchView also.
     *
     * Creation of the menu items is done in the menu_dream_journal.xml inside the folder menu. The search bar is implemented using
     * a Toolbar with a SearchView for the dream search.
     * @param menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_dream_journal, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // This activity receives query text changes from the search field.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                // The anchor view can be absent, e.g. when the sort item sits in the overflow
                // menu; in that case no popup is shown.
                if(sortPopup != null && findViewById(R.id.action_sort) != null) {
                    sortPopup.showAsDropDown(findViewById(R.id.action_sort));
                }
                break;
            default:
                break;
        }

        // Every item, including sort, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
