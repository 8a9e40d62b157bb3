package com.briteria.briteria.activities;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.ActivitiesAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.ActivitiesFragment;
import com.briteria.briteria.dreamconfig.DreamConfigFragment;

/**
 * listener for tab transitions
 * <p/>
 * Execution context: UI
 */
final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    TabSelectedListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Runs on each tab selection. tab.getPosition() picks the nav highlight and any refresh, and finally the
     * pager page.
     */
    public final void onTabSelected(TabLayout.Tab tab) {
        MainActivity.tabSelectionCount++;
        // Values above brightnessStep refresh the unlock state; others call onLockedTab while not
        // unlocked.
        if (tab.getPosition() > activity.brightnessStep) {
            activity.updateUnlockState(false);
        } else if (!activity.unlocked) activity.onLockedTab();
        switch (tab.getPosition()) {
            case 0:

                activity.highlightNavItem(0);
                break;
            case 1:

                activity.highlightNavItem(1);
                break;
            case 2:
                activity.highlightNavItem(2);
                // History is reloaded on every visit. A pending historyChanged is consumed once
                // and asks the history page to show the latest night (showLatestNight).
                NapAlarmManager.getInstance().loadNapRecords(activity);
                if (NapAlarmManager.getInstance().historyChanged) {
                    NapAlarmManager.getInstance().historyChanged = false;
                    NapAlarmManager.getInstance().showLatestNight = true;
                }
                if (activity.historyFragment != null) {
                    if (NapAlarmManager.getInstance().napRecords.size() == 0)
                        Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.str_empty_list), Toast.LENGTH_SHORT).show();
                    // This reads record 0, so the list must hold at least one record whenever both
                    // flags match.
                    if (NapAlarmManager.getInstance().notifyEnabled && NapAlarmManager.getInstance().shownNightPosition == -1)
                        activity.historyFragment.recyclerView.getAdapter().notifyItemChanged(NapAlarmManager.getInstance().napRecords.get(0).sleepNumber - 1);
                }
                break;
            case 3:
                activity.highlightNavItem(3);
                // A lastTimestamp of -1 means there is nothing to jump to. Otherwise only the
                // first record whose id equals it is used.
                if (activity.dreamConfigFragment != null && NapAlarmManager.getInstance().lastTimestamp != -1) {
                    DreamConfigFragment dreamConfigFragment = activity.dreamConfigFragment;

                    long dateTimestamp = NapAlarmManager.getInstance().lastTimestamp;

                    for (int i = 0; i < NapAlarmManager.getInstance().napRecords.size(); i++) {
                        if (NapAlarmManager.getInstance().napRecords.get(i).id == dateTimestamp) {
                            // 12 hours before the record; follows records less than 2 hours apart
                            dreamConfigFragment.dreamDate = NapAlarmManager.getInstance().napRecords.get(i).startTime - 43200000L;

                            // Walks forward while record j's startTime is under 7200000 ms (2 h)
                            // past record j+1's finishTime, moving dreamDate to 43200000 ms (12 h)
                            // before each. j stops at size - 2, so j + 1 stays in range.
                            for (int j = i; j < NapAlarmManager.getInstance().napRecords.size() - 1 && NapAlarmManager.getInstance().napRecords.get(j).startTime - NapAlarmManager.getInstance().napRecords.get(j + 1).finishTime < 7200000L; j++)
                                dreamConfigFragment.dreamDate = NapAlarmManager.getInstance().napRecords.get(j + 1).startTime - 43200000L;
                            dreamConfigFragment.adjustDreamDate();
                            dreamConfigFragment.refreshNapSpinner();
                            dreamConfigFragment.napSpinner.setSelection(NapAlarmManager.getInstance().napRecords.get(i).sleepNumber);
                            // The spinner choice is also persisted as "dreamNap".
                            dreamConfigFragment.prefs.edit().putInt("dreamNap", NapAlarmManager.getInstance().napRecords.get(i).sleepNumber).apply();
                            break;
                        }
                    }
                }
                break;
            case 4:
                activity.highlightNavItem(4);
                if (activity.statsFragment != null)
                    activity.statsFragment.refreshStatistics();
                break;
            case 5:
                activity.highlightNavItem(5);
                break;
            default:
                break;
        }

        // The pager follows the selected tab only after the per-tab work is done.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Runs when a tab is left. Leaving tab 2 clears showLatestNight, and leaving tab 5 drops any
     * activity filter.
     */
    public final void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 2:
                NapAlarmManager.getInstance().showLatestNight = false;
                break;
            case 5:
                if (activity.activitiesFragment != null) {
                    ActivitiesFragment activitiesFragment = activity.activitiesFragment;
                    // matches("") is true only for the empty string, so the reset runs only when a
                    // filter was set. It restores the icon and the full entry list.
                    if (!NapAlarmManager.getInstance().activityFilter.matches("")) {
                        NapAlarmManager.getInstance().activityFilter = "";
                        // The themed getDrawable needs API 21; older versions load the drawable by
                        // name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivitiesFragment.addButton.setImageDrawable(activitiesFragment.getResources()
                                    .getDrawable(R.drawable.note, activitiesFragment.getContext().getTheme()));
                        } else {
                            ActivitiesFragment.addButton.setImageDrawable(
                                    ContextCompat.getDrawable(activitiesFragment.getContext(), activitiesFragment.getContext().getResources().getIdentifier("drawable/note", null, activitiesFragment.getContext().getPackageName())));

                        }
                        ((ActivitiesAdapter) ActivitiesFragment.activitiesView.getAdapter()).setItems(activitiesFragment.getContext(), NapAlarmManager.getInstance().entries);
                        ActivitiesFragment.activitiesView.getAdapter().notifyDataSetChanged();
                    }
                }

        }
    }

    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
