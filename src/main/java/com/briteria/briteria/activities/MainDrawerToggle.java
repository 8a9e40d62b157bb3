/*
 * Computes the drawer summary text from the first entry of NapAlarmManager's napRecords. A drag
 * start and a full open run the same refresh, so the text is current both while the drawer slides
 * in and after it settles. Closing adds nothing to the base toggle, and when napRecords is empty
 * the summary keeps its previous content.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.adapters.NapHistoryAdapter;

import java.util.Locale;

/**
 * Drawer toggle that refreshes the awake/asleep summary in the drawer when it is dragged or opened.
 */
final class MainDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    final MainActivity mainActivity;

    /**
     * The two string ids are the accessibility descriptions the base ActionBarDrawerToggle uses
     * for the open and close actions.
     */
    MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onDrawerStateChanged(final int newState) {
        // The base call runs first so the toggle's own state handling still happens before the
        // text is refreshed.
        super.onDrawerStateChanged(newState);
        // Only STATE_DRAGGING triggers the refresh, and the idle and settling states pass through
        // untouched.
        if(newState==DrawerLayout.STATE_DRAGGING){
            // Guards napRecords.get(0) below, so with no records the text keeps whatever it showed
            // before.
            if (NapAlarmManager.getInstance().napRecords.size()!=0) {
                // notifyEnabled chooses the heading: title_section1 while it is true, str_awake
                // otherwise.
                mainActivity.awakeText.setText(NapAlarmManager.getInstance().notifyEnabled ? mainActivity.getResources().getString(R.string.title_section1) : mainActivity.getResources().getString(R.string.str_awake));
                // Elapsed time is measured from the first record's startTime when notifyEnabled is
                // true, and from its finishTime otherwise. The first and second values returned by
                // NapHistoryAdapter.toHoursMinutes fill the two numbers. A value of exactly 1
                // picks the singular resource, and any other value, including 0, picks the plural.
                // For example, first 1 and second 5 give "1 " + str_hour + " 5 " + str_minutes.
                mainActivity.awakeTimeText.setText(NapAlarmManager.getInstance().notifyEnabled ?
                        String.format(Locale.getDefault(), "%d %s %d %s", NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).first,
                                NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).first == 1 ? mainActivity.getResources().getString(R.string.str_hour) : mainActivity.getResources().getString(R.string.str_hours),
                                NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).second,
                                NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).second == 1 ? mainActivity.getResources().getString(R.string.str_minute) : mainActivity.getResources().getString(R.string.str_minutes))
                        : String.format(Locale.getDefault(), "%d %s %d %s", NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).first,
                                NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).first == 1 ? mainActivity.getResources().getString(R.string.str_hour) : mainActivity.getResources().getString(R.string.str_hours),
                                NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).second,
                                NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).second == 1 ? mainActivity.getResources().getString(R.string.str_minute) : mainActivity.getResources().getString(R.string.str_minutes)));
            }
        }
    }

    @Override
    public final void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);
        // Same guard as during a drag. An open started from the toolbar button settles without a
        // drag, so the refresh is needed here too.
        if (NapAlarmManager.getInstance().napRecords.size()!=0) {
            mainActivity.awakeText.setText(NapAlarmManager.getInstance().notifyEnabled ? mainActivity.getResources().getString(R.string.title_section1) : mainActivity.getResources().getString(R.string.str_awake));

            // Builds the same text as the drag branch, so the two copies have to be changed
            // together.
            mainActivity.awakeTimeText.setText(NapAlarmManager.getInstance().notifyEnabled ?
                    String.format(Locale.getDefault(), "%d %s %d %s", NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).first,
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).first == 1 ? mainActivity.getResources().getString(R.string.str_hour) : mainActivity.getResources().getString(R.string.str_hours),
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).second,
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).startTime).second == 1 ? mainActivity.getResources().getString(R.string.str_minute) : mainActivity.getResources().getString(R.string.str_minutes))
                    : String.format(Locale.getDefault(), "%d %s %d %s", NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).first,
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).first == 1 ? mainActivity.getResources().getString(R.string.str_hour) : mainActivity.getResources().getString(R.string.str_hours),
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).second,
                            NapHistoryAdapter.toHoursMinutes(System.currentTimeMillis() - NapAlarmManager.getInstance().napRecords.get(0).finishTime).second == 1 ? mainActivity.getResources().getString(R.string.str_minute) : mainActivity.getResources().getString(R.string.str_minutes)));
        }
    }

    @Override
    public final void onDrawerClosed(final View drawerView) {
        // Nothing is reset on close, so the summary keeps its last text until the next drag or
        // open.
        super.onDrawerClosed(drawerView);
    }
}
