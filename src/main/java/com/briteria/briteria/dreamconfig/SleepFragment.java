package com.briteria.briteria.dreamconfig;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.PlayListImageSoundActivity;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.entity.ItemRecord;
import com.briteria.briteria.entity.SoundTrack;
import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.extra.SleepEventListener;
import com.briteria.briteria.services.ActigraphService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Tab 0: starts and stops sleep tracking and draws the current (or last) session's movement chart.
 */
public class SleepFragment extends Fragment implements SleepEventListener {
    // licence factor: score * dailyLimit is compared with StatisticsFragment.getStatisticsWindow()
    public static int dailyLimit = 8483;
    // chosen lullaby; path "none" means the bundled asset <lullabyTitle>.mp3, title "none" no lullaby
    public static String lullabyTitle = "none";
    public static String lullabyPath = "none";

    SharedPreferences preferences;
    Context context;
    SwitchCompat stopSwitch;
    FloatingActionButton sleepButton;
    CheckBox lullabyCheckBox;
    View activitiesButton;
    ViewGroup activityIconsLayout;
    View timeAndActivitiesLayout;
    SleepDataView sleepDataView;
    ArrayList<Short> napEvents = new ArrayList<Short>();
    long napStartTime = 0;
    long napEndTime = 0;
    long napLength = 0;
    String napDateKey = "";
    String lastEvent = "";
    boolean hasLastNap = false;
    boolean receiverRegistered = false;
    boolean flag = false;
    int activityCount = 0;
    int index = 0;
    // session date key, part of the movement table name sd_<dd_MM_yyyy>_<n>
    DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Resources.getSystem().getConfiguration().locale);
    NotificationCompat.Builder notificationBuilder;
    StringCallback callbacks;

    public SleepFragment() {
    }

    public static SleepFragment newInstance(String param1, String param2) {
        SleepFragment fragment = new SleepFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StringCallback) {
            this.callbacks = (StringCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sleep, container, false);
        context = getActivity().getApplicationContext();
        preferences = getActivity().getSharedPreferences("sleep", Context.MODE_PRIVATE);
        sleepDataView = (SleepDataView) rootView.findViewById(R.id.sleepDataView);
        timeAndActivitiesLayout = rootView.findViewById(R.id.llTimeAndActivities);
        activitiesButton = rootView.findViewById(R.id.btActivities);
        activityIconsLayout = (ViewGroup) rootView.findViewById(R.id.llActivityIcons);
        lullabyCheckBox = (CheckBox) rootView.findViewById(R.id.cbLullaby);
        stopSwitch = (SwitchCompat) rootView.findViewById(R.id.swStopTracking);
        sleepButton = (FloatingActionButton) rootView.findViewById(R.id.btSleep);

        sleepButton.setOnClickListener(new StartTrackingListener(this));
        stopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && NapAlarmManager.getInstance().notifyEnabled) {
                    stopTracking();
                }
            }
        });
        lullabyCheckBox.setChecked(!lullabyTitle.equals("none"));
        lullabyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lullabyCheckBox.isChecked()) {
                    Intent intent = new Intent(getActivity(), PlayListImageSoundActivity.class);
                    intent.putExtra("type", "sound");
                    intent.putExtra("lullaby", true);
                    startActivityForResult(intent, 2);
                } else {
                    lullabyTitle = "none";
                    lullabyPath = "none";
                }
            }
        });
        // daytime activities of this night: the host switches to the activities tab in "day" mode
        activitiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NapAlarmManager.getInstance().activityFilter = "day";
                if (callbacks != null) {
                    callbacks.onEvent("selectActivities");
                }
            }
        });

        // the running session, or else the newest stored one, is drawn once the chart is laid out
        NapAlarmManager.getInstance().loadNapRecords(context);
        if (NapAlarmManager.getInstance().napRecords.size() != 0) {
            SoundTrack lastNap = NapAlarmManager.getInstance().napRecords.get(0);
            napStartTime = lastNap.startTime;
            napEndTime = NapAlarmManager.getInstance().notifyEnabled ? System.currentTimeMillis() : lastNap.finishTime;
            napLength = napEndTime - napStartTime;
            napDateKey = lastNap.creationDate.replace(".", "_");
            try {
                napEvents = DatabaseHelper.getInstance(context).getMovements(lastNap.tableName);
            } catch (Exception e) {
                napEvents = new ArrayList<Short>();
            }
            hasLastNap = true;
        }
        sleepDataView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        if (NapAlarmManager.getInstance().notifyEnabled) {
            sleepButton.hide();
            sleepButton.setFocusable(false);
            lullabyCheckBox.setVisibility(View.GONE);
            activitiesButton.setVisibility(View.GONE);
            stopSwitch.setChecked(false);
            stopSwitch.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new FadeRunnable(this), 175);
        }
        ListenerRegistry.addSleepListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDaytimeActivities();
    }

    @Override
    public void onDestroyView() {
        ListenerRegistry.removeSleepListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // a nature sound comes back as its asset key ("sound"), music as title and file path
            if (data.hasExtra("sound")) {
                lullabyTitle = data.getStringExtra("sound");
                lullabyPath = "none";
            } else {
                lullabyTitle = data.getStringExtra("title");
                lullabyPath = data.getStringExtra("path");
            }
        }
        lullabyCheckBox.setChecked(!lullabyTitle.equals("none"));
    }

    /**
     * Events of ActigraphService: "clear" empties the chart, every new epoch adds its movement count.
     */
    @Override
    public void onSleepEvent(long startTime, long endTime, long length, short count, String date, String event) {
        if ("clear".equals(event)) {
            napEvents.clear();
        } else if (endTime != napEndTime) {
            napEvents.add(count);
        }
        napStartTime = startTime;
        napEndTime = endTime;
        napLength = length;
        // the service sends the date as dd.MM.yyyy; the fragment keeps the dd_MM_yyyy key
        napDateKey = date.replace(".", "_");
        lastEvent = event;
        if (sleepDataView.getWidth() != 0) {
            sleepDataView.setData(napEvents, napStartTime, napEndTime, napLength, -1, napDateKey);
        } else {
            hasLastNap = true;
        }
    }

    /**
     * Stop switch: ends the service and the ongoing notification, keeps the session with its finish
     * time and brings the sleep button back.
     */
    void stopTracking() {
        getActivity().stopService(new Intent(getActivity(), ActigraphService.class));
        NapAlarmManager.getInstance().notifyEnabled = false;
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
        DatabaseHelper.getInstance(context).updateFinishTime(System.currentTimeMillis());
        preferences.edit().putBoolean("lastNapFinalized", true).apply();
        NapAlarmManager.getInstance().napFinalized = true;
        NapAlarmManager.getInstance().loadDreams(context);
        NapAlarmManager.getInstance().saveNapSummary(context, napDateKey);
        NapAlarmManager.getInstance().loadExtras(context);
        NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().napRecords);
        NapAlarmManager.getInstance().scheduleAlarms(context);
        if (callbacks != null) {
            callbacks.onEvent("updateWakeTime");
        }
        stopSwitch.setVisibility(View.GONE);
        timeAndActivitiesLayout.setVisibility(View.VISIBLE);
        activitiesButton.setVisibility(View.VISIBLE);
        lullabyCheckBox.setVisibility(View.VISIBLE);
        sleepButton.setFocusable(true);
        sleepButton.show();
        new Handler().postDelayed(new FadeRunnable(this), 175);
        showDaytimeActivities();
    }

    // icons of the activities chosen for today (pref "daytimeActivities", comma separated ids)
    void showDaytimeActivities() {
        if (NapAlarmManager.getInstance().notifyEnabled) {
            return;
        }
        activityIconsLayout.removeAllViews();
        NapAlarmManager.getInstance().loadEntries(context);
        String[] ids = preferences.getString("daytimeActivities", "").split(",");
        for (String id : ids) {
            for (int i = 0; i < NapAlarmManager.getInstance().entries.size(); i++) {
                ItemRecord entry = NapAlarmManager.getInstance().entries.get(i);
                if (String.valueOf(entry.id).equals(id.trim())) {
                    int iconId = getResources().getIdentifier(entry.iconName, "drawable", context.getPackageName());
                    if (iconId != 0) {
                        ImageView icon = new ImageView(context);
                        icon.setImageResource(iconId);
                        icon.setLayoutParams(new LinearLayout.LayoutParams(72, 72));
                        activityIconsLayout.addView(icon);
                    }
                }
            }
        }
    }
}
