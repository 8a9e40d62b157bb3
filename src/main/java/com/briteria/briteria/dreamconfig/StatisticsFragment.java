/*
 * Shows sleep statistics for a period and a reference date that persist in the sleep preferences.
 * onCreateView binds the text views, restores the period index from statPeriod and the date from
 * statDate, where 0 stands for today, and hooks up DateButtonClickListener and
 * PeriodSelectedListener. The date picker's result under request code 1 and refreshStatistics,
 * called after a period change, both rerun SleepStatsTask on the root view, and only while the
 * manager holds extra records. getStatisticsWindow is read by AlarmClocksFragment.onResume rather
 * than by this fragment.
 */
package com.briteria.briteria.dreamconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.extra.SleepStatsTask;
import com.briteria.briteria.entity.DreamComparator;
import com.briteria.briteria.entity.NapRecord;
import com.briteria.briteria.entity.SoundTrack;

import java.text.DateFormat;

public final class StatisticsFragment extends Fragment {
    Spinner periodSpinner = null;
    Button dateButton = null;
    /**
     * Timestamp handed to the date picker; it starts at the current time, while the persisted
     * choice lives in statDate.
     */
    long selectedTimestamp = 0;
    SharedPreferences prefs = null;
    DateFormat dateFormat = null;

    // view entities
    TextView cyclesView = null;
    TextView dreamsView = null;
    TextView asleepDurationView = null;
    TextView deepSleepLabelView = null;
    TextView deepSleepDurationView = null;
    TextView deepSleepPercentageView = null;
    LinearLayout activityInfluenceLayout = null;
    private View rootView = null;

    // constructor
    public StatisticsFragment() {
        // required empty public constructor
    }

    // instantiation
    public static StatisticsFragment newInstance(String param1, String param2) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    // combined value checked against the stored score when the alarms are resumed
    public static int getStatisticsWindow() {
        // AlarmClocksFragment.onResume compares this int sum with score times
        // SleepFragment.dailyLimit; on a mismatch, with validation enabled and more than 14 days
        // past AlarmClock.startDate, it resets the waking state of every alarm.
        return SoundTrack.limitD * DreamComparator.scaleO * SoundTrack.limitG + DreamComparator.scaleQ + NapRecord.offseta;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false);

        // TextView labels and entries
        activityInfluenceLayout = (LinearLayout)rootView.findViewById(R.id.llActivityInfluence);

        asleepDurationView = (TextView) rootView.findViewById(R.id.tvAsleepDuration);
        deepSleepDurationView = (TextView) rootView.findViewById(R.id.tvDeepSleepDuration);
        deepSleepPercentageView = (TextView) rootView.findViewById(R.id.tvDeepSleepPercentage);
        cyclesView = (TextView) rootView.findViewById(R.id.tvCycles);
        dreamsView = (TextView) rootView.findViewById(R.id.tvDreams);

        prefs = rootView.getContext().getSharedPreferences("sleep", Context.MODE_PRIVATE);
        // date formatter
        dateFormat = android.text.format.DateFormat.getDateFormat(getContext());

        periodSpinner = (Spinner) rootView.findViewById(R.id.spPeriod);

        // The array index is what statPeriod stores, so reordering these seven entries changes the
        // meaning of saved values; the default index 2 selects the one-month entry.
        String[] periods = {"1 "+getResources().getString(R.string.str_week), "2 "+getResources().getString(R.string.str_weeks), "1 "+getResources().getString(R.string.str_month), "3 "+getResources().getString(R.string.str_months), "6 "+getResources().getString(R.string.str_months), "1 "+getResources().getString(R.string.str_year), getResources().getString(R.string.str_all_data)};
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, periods);
        periodSpinner.setAdapter(periodAdapter);
        periodSpinner.setSelection(prefs.getInt("statPeriod", 2));

        dateButton = (Button) rootView.findViewById(R.id.btDate);
        // Set to now even when statDate holds an earlier date; the stored value only decides the
        // button label below.
        selectedTimestamp = System.currentTimeMillis();
        // A stored 0 means today, so the label shows the today text instead of a date.
        if (prefs.getLong("statDate", 0) == 0) {
            dateButton.setText(getResources().getString(R.string.str_today));
        } else {
            dateButton.setText(dateFormat.format(prefs.getLong("statDate", 0)));
        }

        dateButton.setOnClickListener(new DateButtonClickListener(this));

        periodSpinner.setOnItemSelectedListener(new PeriodSelectedListener(this));

        // With no extra records no task runs and the views stay as inflated.
        if (NapAlarmManager.getInstance().extraRecords.size() != 0) {
            new SleepStatsTask(getContext()).execute(rootView);
        }
        return rootView;
    }

    // processing of the result of the date picker dialog
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // date picked
                case 1: {
                    // Falls back to the current time when the picker returns no timestamp extra.
                    selectedTimestamp = data.getLongExtra("timestamp", System.currentTimeMillis());
                    // Comparison is by formatted date, so any time on the current day counts as
                    // today: a pick at 00:05 with now at 23:50 on the same day formats alike, and
                    // 0 is stored so the label keeps showing today on later days too.
                    if (dateFormat.format(selectedTimestamp).equals(dateFormat.format(System.currentTimeMillis()))) {
                        dateButton.setText(getResources().getString(R.string.str_today));
                        prefs.edit().putLong("statDate", 0).apply();
                    } else {
                        dateButton.setText(dateFormat.format(selectedTimestamp));
                        prefs.edit().putLong("statDate", selectedTimestamp).apply();
                    }
                    if (NapAlarmManager.getInstance().extraRecords.size() != 0) {
                        new SleepStatsTask(getContext()).execute(rootView);
                    }
                    break;
                }
                default: break;
            }
        }
    }

    // class instantiation
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    // class resumption
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Called by PeriodSelectedListener after it saves the new period; it applies the same
     * non-empty check as onCreateView before rerunning the task.
     */
    public final void refreshStatistics() {
        if (NapAlarmManager.getInstance().extraRecords.size() != 0) {
            new SleepStatsTask(getContext()).execute(rootView);
        }
    }
}
