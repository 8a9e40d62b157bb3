/*
 * Shows nap history in a RecyclerView whose rows come from NapHistoryAdapter's static session
 * list, filled from the shared NapAlarmManager singleton. The first onViewCreated loads records,
 * dreams and extras, and the saved firstLoadComplete flag keeps a recreated fragment from loading
 * them again. Taps and long presses reach NapHistoryItemListener through NapHistoryTouchListener;
 * the context menu toggles a night's includeNight or opens a delete dialog handled by
 * DeleteConfirmClickListener. getCorrectedPosition maps an on-screen row to a session index, and
 * showNight narrows the list to one session.
 */
package com.briteria.briteria.dreamconfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.entity.SoundTrack;

import java.util.ArrayList;

public final class NapHistoryFragment extends Fragment {
    /**
     * Static so the static hide and show helpers can reach the menu stored by onCreateContextMenu;
     * they work only after that call has run.
     */
    static Menu optionsMenu = null;
    private String paramOne;
    private String paramTwo;
    NapHistoryAdapter adapter = null;
    /**
     * Set by NapHistoryScrollListener: false when the list is idle, true in any other scroll
     * state.
     */
    boolean scrolling = false;
    public RecyclerView recyclerView = null;
    /**
     * Saved in onSaveInstanceState and restored in onViewCreated, so records are loaded only on
     * the fragment's first view creation.
     */
    boolean firstLoadComplete = false;
    SharedPreferences prefs = null;
    /**
     * Set from the attached context in onAttach; the delete and purchase callbacks check it for
     * null before use.
     */
    ListActionListener host = null;
    /**
     * Index into extraRecords, set in onCreateContextMenu and read by the include and exclude menu
     * actions.
     */
    int selectedIndex = 0;

    /**
     * Returns 0 for a null session list, a list of exactly one session, or position -1, and
     * returns position unchanged when history is expanded. Otherwise it finds the first record
     * with sleepNumber 1 at or after position in napRecords; inside the recent window it mirrors
     * the position within its date's run, and outside it returns position as is.
     */
    public static int getCorrectedPosition(int position) {
        int sessionCount;
        int correctedPosition = 0;
        if (NapHistoryAdapter.getSessions() != null && NapHistoryAdapter.getSessions().size() != 1 &&
                position != -1) {
            if (NapAlarmManager.getInstance().historyExpanded) {
                correctedPosition = position;
            } else {
                // Advance to the first session of the night
                for (sessionCount = 0; ((SoundTrack) NapAlarmManager.getInstance().napRecords.get(sessionCount + position)).sleepNumber != 1; ++sessionCount) {
                }
                String dateString;
                // The window is windowDays + 1 whole days back from now, compared against the
                // record's startTime as a time.
                if (System.currentTimeMillis() - ((SoundTrack) NapAlarmManager.getInstance().napRecords.get(sessionCount + position)).startTime <= (NapAlarmManager.getInstance().windowDays + 1) * 86400000) {
                    dateString = ((SoundTrack) NapHistoryAdapter.getSessions().get(position)).creationDate;
                    // Positions are mirrored within the run sharing a title. For a first match at
                    // i = 2 with sleepNumber 3, positions 2, 3, 4 map to 4, 3, 2.
                    for (int i = 0; i < NapHistoryAdapter.getSessions().size(); ++i) {
                        if (((SoundTrack) NapHistoryAdapter.getSessions().get(i)).creationDate.equals(dateString)) {
                            return (i + (((SoundTrack) NapHistoryAdapter.getSessions().get(i)).sleepNumber - 1)) - (position - i);
                        }
                    }
                    // With no session sharing the date, a negative value is returned, e.g. -3 for
                    // position 2.
                    return -1 - position;
                } else {
                    correctedPosition = position;
                }
            }
        }
        return correctedPosition;
    }

    /**
     * Stores both strings in the arguments Bundle under param1 and param2, which onCreate reads
     * back.
     */
    public static NapHistoryFragment newInstance(String param1, String param2) {
        NapHistoryFragment fragment = new NapHistoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both helpers go through the static optionsMenu, so the menu stored by onCreateContextMenu
     * must contain the given id.
     */
    private static void hideMenuItem(int id) {
        optionsMenu.findItem(id).setVisible(false);
    }

    private static void showMenuItem(int id) {
        optionsMenu.findItem(id).setVisible(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nap_history, container, false);
    }

    /**
     * shownNightPosition keeps the shown position. The adapter is cut to that one session, or to the
     * latest record when isLatestNight is set.
     */
    public final void showNight(int position, boolean isLatestNight) {
        NapAlarmManager.getInstance().shownNightPosition = position;
        ArrayList filteredSessions = new ArrayList();
        if (!isLatestNight) {
            // The corrected index is taken from the current adapter list before that list is
            // replaced below.
            filteredSessions.add(NapHistoryAdapter.getSessions().get(getCorrectedPosition(position)));
        } else {
            // Index 0 of napRecords is treated as the latest record.
            filteredSessions.add(NapAlarmManager.getInstance().napRecords.get(0));
        }
        NapHistoryAdapter.setSessions(filteredSessions);
        // recyclerView is null before onViewCreated, so in that case only the static list changes.
        if (this.recyclerView != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting context to implement ListActionListener; any other context
        // throws ClassCastException here.
        this.host = (ListActionListener) context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            this.firstLoadComplete = savedInstanceState.getBoolean("firstLoadComplete");
        }
        if (!this.firstLoadComplete) {
            // Sessions are filtered from the records loaded on the line before, so this order must
            // stay.
            NapAlarmManager.getInstance().loadNapRecords(getActivity());
            NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().filterRecordsForPeriod(0L));
            NapAlarmManager.getInstance().loadDreams(getActivity());
            NapAlarmManager.getInstance().loadExtras(getActivity());
            this.firstLoadComplete = true;
        }
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rvNapHistory);
        // Registers the fragment for context-menu creation, which routes to onCreateContextMenu.
        this.recyclerView.setOnCreateContextMenuListener(this);
        this.adapter = new NapHistoryAdapter((TabLayout) getActivity().findViewById(R.id.sliding_tabs));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new NapHistoryScrollListener(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Tap and long-press events reach NapHistoryItemListener through the touch listener.
        this.recyclerView.addOnItemTouchListener(new NapHistoryTouchListener(this, view.getContext(), this.recyclerView, new NapHistoryItemListener(this)));
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Include and exclude write includeNight 1 or 0, in memory and in the database, for the night
            // selectedIndex points to. selectedIndex is set in onCreateContextMenu.
            case R.id.menu_exclude_night:
                NapAlarmManager.getInstance().extraRecords.get(this.selectedIndex).includeNight = 0;
                DatabaseHelper.getInstance(getContext()).updateNightInclude(NapAlarmManager.getInstance().extraRecords.get(this.selectedIndex).id, 0);
                // Only the row at selectedItemPosition is redrawn.
                this.recyclerView.getAdapter().notifyItemChanged(NapAlarmManager.getInstance().selectedItemPosition);
                break;
            case R.id.menu_include_night:
                NapAlarmManager.getInstance().extraRecords.get(this.selectedIndex).includeNight = 1;
                DatabaseHelper.getInstance(getContext()).updateNightInclude(NapAlarmManager.getInstance().extraRecords.get(this.selectedIndex).id, 1);
                this.recyclerView.getAdapter().notifyItemChanged(NapAlarmManager.getInstance().selectedItemPosition);
                break;
            case R.id.menu_delete_one:
                // Confirming runs DeleteConfirmClickListener; the negative button just closes the
                // dialog.
                new AlertDialog.Builder(getContext()).setTitle(this.getResources().getString(R.string.str_confirmation_required)).setMessage(this.getResources().getString(R.string.str_are_you_sure)).setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes, new DeleteConfirmClickListener(this)).create().show();
                break;
        }
        // Every case, including ids not listed, ends by returning the superclass result.
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.paramOne = getArguments().getString("param1");
            this.paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only firstLoadComplete is saved; the other fields start fresh after recreation.
        outState.putBoolean("firstLoadComplete", this.firstLoadComplete);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shows the latest night, then scrolls to the position mapped from 0.
        if (NapAlarmManager.getInstance().showLatestNight) {
            // The position is the latest record's sleepNumber - 1, e.g. 2 for a third session, but
            // with isLatestNight true showNight lists napRecords index 0 whatever the position.
            showNight(NapAlarmManager.getInstance().napRecords.get(0).sleepNumber - 1, true);
            this.recyclerView.smoothScrollToPosition(getCorrectedPosition(0));
        }
        // Refreshes the row at the latest record's sleepNumber - 1, only when records exist.
        if (NapAlarmManager.getInstance().napRecords.size() > 0) {
            this.recyclerView.getAdapter().notifyItemChanged(NapAlarmManager.getInstance().napRecords.get(0).sleepNumber - 1);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Include and exclude items change only for records with sleepNumber 1. The night is matched by
     * title, with dots as underscores; with no match, selectedIndex keeps its old value. includeNight 0
     * offers include and includeNight 1 offers exclude; other values leave the menu as inflated.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Stored before inflation so showMenuItem and hideMenuItem below can reach it.
        optionsMenu = menu;
        getActivity().getMenuInflater().inflate(R.menu.context_menu_nap_history, menu);
        // napRecords is read at selectedRecordIndex, which must already point at the long-pressed
        // record.
        if (NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).sleepNumber == 1) {
            for (int i = 0; i < NapAlarmManager.getInstance().extraRecords.size(); ++i) {
                if (NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).creationDate.replace(".", "_").equals(NapAlarmManager.getInstance().extraRecords.get(i).nightDate)) {
                    this.selectedIndex = i;
                    break;
                }
            }
            // On a first menu with no match, selectedIndex is still 0 and extraRecords index 0
            // decides the items.
            switch (NapAlarmManager.getInstance().extraRecords.get(this.selectedIndex).includeNight) {
                case 0:
                    showMenuItem(R.id.menu_include_night);
                    hideMenuItem(R.id.menu_exclude_night);
                    return;
                case 1:
                    hideMenuItem(R.id.menu_include_night);
                    showMenuItem(R.id.menu_exclude_night);
                    return;
                default:
                    return;
            }
        }
    }
}
