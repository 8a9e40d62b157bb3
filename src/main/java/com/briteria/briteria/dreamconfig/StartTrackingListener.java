/*
 * Starts a new sleep tracking session when the sleep button is clicked. It resets the fragment's
 * controls and in-memory nap data, posts an ongoing notification, picks the session's date key,
 * and schedules alarms, then finds the next free sd_<date>_<n> table, creates it and inserts the
 * session row. Afterwards it updates the night's overview, reloads records, extras and entries
 * into the shared NapAlarmManager, and starts ActigraphService with the start time and the graph's
 * size. The date key must be set before the table search, and parseTableName must run before
 * tableName is read.
 */
package com.briteria.briteria.dreamconfig;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.extra.NapCountTask;
import com.briteria.briteria.services.ActigraphService;

import java.util.Locale;

final class StartTrackingListener implements View.OnClickListener {
    final SleepFragment fragment;

    StartTrackingListener(SleepFragment sleepFragment) {
        this.fragment = sleepFragment;
    }

    public final void onClick(View v) {
        // lastNapFinalized and napFinalized are both set false to mark the session as open.
        this.fragment.preferences.edit().putBoolean("lastNapFinalized", false).apply();
        this.fragment.lullabyCheckBox.setVisibility(View.GONE);
        this.fragment.receiverRegistered = true;
        NapAlarmManager.getInstance().napFinalized = false;
        this.fragment.stopSwitch.setChecked(false);
        this.fragment.sleepButton.setFocusable(false);
        this.fragment.notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this.fragment.context);
        this.fragment.notificationBuilder.setSmallIcon(R.drawable.asleep_icon_small);
        this.fragment.notificationBuilder.setContentTitle(this.fragment.getResources().getString(R.string.title_tracking_notification));
        this.fragment.notificationBuilder.setContentText(this.fragment.getResources().getString(R.string.text_tracking_notification));
        this.fragment.notificationBuilder.setOngoing(true);
        Intent intent = new Intent(this.fragment.getActivity(), MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front when the
        // notification is tapped, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.notificationBuilder.setContentIntent(PendingIntent.getActivity(this.fragment.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) this.fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, this.fragment.notificationBuilder.build());
        this.fragment.activityCount = 0;
        this.fragment.index = 0;
        fragment.napEvents.clear();
        fragment.napStartTime = System.currentTimeMillis();
        fragment.napEndTime = System.currentTimeMillis();
        // The graph is cleared with start and end both at the current time, giving it zero length.
        this.fragment.sleepDataView.setData(fragment.napEvents, fragment.napStartTime , fragment.napEndTime, 0L, -1, fragment.napDateKey);
        if (this.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.fragment.sleepDataView.setAspectRatio(2.2f);
            this.fragment.timeAndActivitiesLayout.setVisibility(View.GONE);
        }
        // Reloaded so index 0 holds the newest saved session for the two-hour check below.
        NapAlarmManager.getInstance().loadNapRecords(fragment.context);
        // A session started within two hours of the latest one belongs to the same date
        String sleepDate = "";
        // Index 0 is taken as the latest record, and its finishTime as a time. An empty list, or a
        // gap of 2 hours (7,200,000 ms) or more, leaves sleepDate empty.
        if (NapAlarmManager.getInstance().napRecords.size() != 0 && fragment.napStartTime - NapAlarmManager.getInstance().napRecords.get(0).finishTime < 7200000) {
            sleepDate = NapAlarmManager.getInstance().napRecords.get(0).creationDate.replace(".", "_");
        }
        this.fragment.sleepButton.hide();
        this.fragment.activitiesButton.setVisibility(View.GONE);
        this.fragment.activityIconsLayout.removeAllViews();
        Locale locale = Resources.getSystem().getConfiguration().locale;
        // With no recent session, the key is formatted from now minus 12 hours (43,200,000 ms),
        // e.g. a start at 09:00 formats the previous day's 21:00.
        fragment.napDateKey = sleepDate.equals("") ? fragment.dateFormat.format(System.currentTimeMillis() - 43200000L) : sleepDate;
        // Stored under sleepDate, next to currentTableName written below.
        fragment.preferences.edit().putString("sleepDate", fragment.napDateKey).apply();
        NapAlarmManager.getInstance().notifyEnabled = true;
        // an alarm screen closed during the previous session no longer blocks this one's wake tracks
        NapAlarmManager.getInstance().triggersDisabled = false;
        if(fragment.callbacks != null) {
            // callbacks get "updateWakeTime" both before and after scheduleAlarms; each send is
            // skipped when callbacks is null.
            fragment.callbacks.onEvent("updateWakeTime");
        }
        NapAlarmManager.getInstance().scheduleAlarms(this.fragment.getContext());
        if(fragment.callbacks != null) {
            fragment.callbacks.onEvent("updateWakeTime");
        }
        fragment.stopSwitch.bringToFront();
        fragment.stopSwitch.setVisibility(View.VISIBLE);
        fragment.stopSwitch.invalidate();
        fragment.flag = true;
        // Tables are named sd_<date>_<n> from n = 1; if sd_D_1 and sd_D_2 exist, the loop leaves
        // tableNumber at 3.
        NapAlarmManager.getInstance().tableNumber = 1;
        // Find the first unused session table for this date
        while(DatabaseHelper.getInstance(fragment.context).tableExists("sd_" + fragment.napDateKey + "_" + String.valueOf(NapAlarmManager.getInstance().tableNumber))) {
            ++NapAlarmManager.getInstance().tableNumber;
        }
        // dateString and sessionNumber, used by insertSleepSession below, are read from the
        // singleton only after this call.
        NapAlarmManager.getInstance().parseTableName("sd_" + fragment.napDateKey + "_" + String.valueOf(NapAlarmManager.getInstance().tableNumber));
        // tableName is read only after parseTableName has run on the new table name.
        fragment.preferences.edit().putString("currentTableName", NapAlarmManager.getInstance().tableName).apply();
        try {
            // A failure to create the table is caught and ignored, so the session row insert is
            // still attempted.
            DatabaseHelper.getInstance(fragment.context).createMovementTable(NapAlarmManager.getInstance().tableName);
        } catch(Exception e) {
        }
        try {
            // Start and end are reset to now, and the singleton's startTime gets the same value
            // that is later sent to the service.
            fragment.napStartTime = System.currentTimeMillis();
            fragment.napEndTime = System.currentTimeMillis();
            NapAlarmManager.getInstance().startTime = fragment.napStartTime;
            DatabaseHelper.getInstance(fragment.context).insertSleepSession(NapAlarmManager.getInstance().tableName, NapAlarmManager.getInstance().dateString, NapAlarmManager.getInstance().sessionNumber, fragment.napStartTime, fragment.napEndTime);
        } catch(Exception e) {
        }
        // sessionNumber 1 rebuilds the date's NightOverview row and raises the "nights" counter read
        // by NapHistoryItemListener. Other values only update daytime activities.
        if(NapAlarmManager.getInstance().sessionNumber == 1) {
            // The row is deleted before insertNightIfAbsent, so the date's overview is written
            // anew with the current daytimeActivities.
            DatabaseHelper.getInstance(fragment.context).getWritableDatabase().execSQL("DELETE FROM  NightOverview WHERE date_of_night = ?", new Object[]{fragment.napDateKey});
            DatabaseHelper.getInstance(fragment.context).insertNightIfAbsent(fragment.napDateKey, fragment.preferences.getString("daytimeActivities", ""));
            fragment.preferences.edit().putLong("nights", fragment.preferences.getLong("nights", 0L) + 1L).apply();
        } else {
            DatabaseHelper.getInstance(fragment.context).updateDaytimeActivities(fragment.napDateKey, fragment.preferences.getString("daytimeActivities", ""));
        }
        NapAlarmManager.getInstance().loadNapRecords(fragment.context);
        NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().napRecords);
        // -1 marks the full list as shown, which lets a long press open the context menu.
        NapAlarmManager.getInstance().shownNightPosition = -1;
        // summary is set to napRecords index 0, the latest record after the reload.
        NapAlarmManager.getInstance().summary = NapAlarmManager.getInstance().napRecords.get(0);
        NapAlarmManager.getInstance().loadExtras(fragment.context);
        NapAlarmManager.getInstance().loadEntries(fragment.context);
        new NapCountTask().execute(fragment.context);
        final Intent serviceIntent = new Intent(fragment.getActivity(), ActigraphService.class);
        serviceIntent.putExtra("START_TIME", NapAlarmManager.getInstance().startTime);
        // Width and height are the view's last laid-out size, 0 if it has not been laid out.
        serviceIntent.putExtra("WIDTH", fragment.sleepDataView.getWidth());
        serviceIntent.putExtra("HEIGHT", fragment.sleepDataView.getHeight());
        fragment.getActivity().startService(serviceIntent);
    }
}
