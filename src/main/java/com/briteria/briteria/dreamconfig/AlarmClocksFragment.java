package com.briteria.briteria.dreamconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.AlarmClockAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.extra.AlarmClock;
import com.briteria.briteria.entity.AlarmSettings;

/**
 * Use the {@link AlarmClocksFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class AlarmClocksFragment extends Fragment {

    private SharedPreferences prefs = null;
    FloatingActionButton addButton = null;

    // recyclerview for keeping track of alarm entries
    public static RecyclerView alarmList = null;
    // recycler adapter for keeping the alarms inside the recycler view
    private AlarmClockAdapter adapter = null;
    // store id and position of alarm currently interacted with
    static long pendingAlarmId = 0;
    /**
     * Set by showContextMenuFor and read by DeleteAlarmConfirmListener. They must describe the
     * entry whose menu is open.
     */
    static int pendingPosition = 0;

    /**
     * The same RecyclerView as alarmList. The static helpers below need the view to have been
     * created first.
     */
    static View alarmListView = null;
    // host activity listener notified after a purchase
    private AlarmClocksInteraction listener = null;
    private String firstArgument;
    private String secondArgument;

    // constructor
    public AlarmClocksFragment() {
        // required empty public constructor
    }

    // instantiation
    public static AlarmClocksFragment newInstance(String param1, String param2) {
        AlarmClocksFragment fragment = new AlarmClocksFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    // call upon alarm list items of changed alarm
    public static void notifyAlarmChanged(int position, long alarmId) {
        // sort alarms to correct new position
        NapAlarmManager.getInstance().sortAlarms();
        // signal adapter
        int newPosition = 0;
        // Looks up the alarm's new index in the re-sorted list. If the id is absent, the loop ends
        // at alarms.size().
        while (newPosition < NapAlarmManager.getInstance().alarms.size()) {
            if (alarmId == NapAlarmManager.getInstance().alarms.get(newPosition).id) {
                break;
            }
            newPosition++;
        }
        ((RecyclerView)alarmListView).getAdapter().notifyItemMoved(position, newPosition);
    }

    // show contextmenu for specified alarm entry
    public static void showContextMenuFor(long alarmId, int position) {
        // retrieve alarm id and position
        pendingAlarmId = alarmId;
        // Stored before the menu opens, because the delete confirmation reads them later.
        pendingPosition = position;
        alarmListView.showContextMenu();
    }

    // scroll to the top of the list
    public static void scrollToTop() {
        ((RecyclerView)alarmListView).getAdapter().notifyItemChanged(0);
    }

    // refresh alarms in view
    public static void refreshAlarms() {
        // Does nothing before the view exists, unlike the other static helpers.
        if (alarmListView != null) {
            // notify
            ((RecyclerView)alarmListView).getAdapter().notifyDataSetChanged();
        }
    }

    // called upon creating the associated view
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alarm_clocks, container, false);
    }

    // processing of the result of the alarm configuration activity
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 is the one AddAlarmClickListener uses to open the configuration.
            // Alarms are rescheduled before the list refreshes.
            switch (requestCode) {
                // alarm configuration finished
                case 0:
                    // schedule alarms
                    NapAlarmManager.getInstance().scheduleAlarms(getContext());
                    // refresh alarms
                    alarmList.getAdapter().notifyDataSetChanged();
                    // scroll to the top unless the returned alarm is not the first one
                    if (data.hasExtra("alarmId")) {
                        // Scrolls to the top when no alarm id came back, or when the returned
                        // alarm sorted into the first position.
                        if (NapAlarmManager.getInstance().alarms.get(0).id == data.getLongExtra("alarmId", 0)) {
                            alarmList.getLayoutManager().scrollToPosition(0);
                        }
                    } else {
                        alarmList.getLayoutManager().scrollToPosition(0);
                    }
                    // check purchase state in extras
                    if (data.hasExtra("purchase") && listener != null) {
                        // listener is null after detach, so the purchase notice is then skipped.
                        listener.onPurchaseCompleted();
                    }
                    break;
                default: break;
            }
        }
    }

    // listen to related interfaces
    @Override
    public final void onAttach(Context context) {
        // The host must implement AlarmClocksInteraction; otherwise attaching fails with a
        // ClassCastException that names the host.
        super.onAttach(context);
        try {
            listener = (AlarmClocksInteraction) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnAlarmClocksFragmentInteractionListener");
        }
    }

    // initialize view elements
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        prefs = getContext().getSharedPreferences("sleep", Context.MODE_PRIVATE);

        // add alarm button
        addButton = (FloatingActionButton)rootView.findViewById(R.id.btnAddAlarm);
        addButton.setOnClickListener(new AddAlarmClickListener(this));

        // setup adapter to pass to RecyclerView
        adapter = new AlarmClockAdapter(this);
        // setup RecyclerView of alarms
        alarmList = (RecyclerView) rootView.findViewById(R.id.rvAlarmClocks);
        alarmList.setAdapter(adapter);
        alarmList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // define context menu for alarm entry
        alarmList.setOnCreateContextMenuListener(this);
        alarmListView = alarmList;

        // listener for scroll states of recyclerview
        final AlarmScrollListener scrollListener = new AlarmScrollListener(this);
        // The scroll listener is attached by AlarmScrollAttachListener on the first touch, not
        // here.
        alarmList.addOnItemTouchListener(new AlarmScrollAttachListener(this, scrollListener));
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete_one_alarm:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getResources().getString(R.string.str_confirmation_required));
                builder.setMessage(getResources().getString(R.string.str_are_you_sure));
                builder.setNegativeButton(android.R.string.no, null);
                // Only a positive answer deletes, through DeleteAlarmConfirmListener. The negative
                // button just closes the dialog.
                builder.setPositiveButton(android.R.string.yes, new DeleteAlarmConfirmListener(this));
                // show
                builder.create().show();
                break;
            default: break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys match the ones written by newInstance.
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
    }

    @Override
    public final void onResume() {
        // Alarms are reloaded and sorted on every resume, before the check below, so the check
        // sees current data. It needs validationEnabled, a mismatch between score times
        // SleepFragment.dailyLimit and getStatisticsWindow, and more than 1,209,600,000 ms (14 ×
        // 24 × 3600 × 1000, i.e. 14 days) since AlarmClock.startDate.
        super.onResume();

        // load alarms
        NapAlarmManager.getInstance().loadAlarms(getContext());
        // sort alarms
        NapAlarmManager.getInstance().sortAlarms();

        // if the check value does not match and more than 14 days have passed since the reference date, reset the state of all alarms
        if (NapAlarmManager.getInstance().validationEnabled && (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit) != StatisticsFragment.getStatisticsWindow() && (System.currentTimeMillis() - AlarmClock.startDate.getTime()) > 1209600000L) {
            // Every alarm's waking state is set to 0 in the database. The list is then reloaded
            // and re-sorted so the change is visible.
            for (int z = 0; z < NapAlarmManager.getInstance().alarms.size(); z++) {
                DatabaseHelper.getInstance(getContext()).updateWakingState(((AlarmSettings) NapAlarmManager.getInstance().alarms.get(z)).id, 0);
            }
            // reload alarms so new statuses get applied
            NapAlarmManager.getInstance().loadAlarms(getContext());
            // and sort them again
            NapAlarmManager.getInstance().sortAlarms();
        }

        // notify
        alarmList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared on detach so that no callback reaches a host that is gone.
        listener = null;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The same menu serves every entry. Which alarm it acts on comes from pendingAlarmId.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.context_menu_alarms, menu);
    }
}
