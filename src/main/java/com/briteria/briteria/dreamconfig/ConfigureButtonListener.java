package com.briteria.briteria.dreamconfig;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.activities.ActivityConfigurationActivity;
import com.briteria.briteria.alarm.NapAlarmManager;

/**
 * Click handler of the activities FAB. Outside selection mode it opens the configuration screen
 * for a new activity (request code 0, which onActivityResult reloads). In selection mode (the
 * "check" icon) it ends the selection by handing the filter ("dream" or "day") to the host, which
 * leaves the tab; leaving tab 5 clears the filter and restores the list.
 */
final class ConfigureButtonListener implements View.OnClickListener {
    final ActivitiesFragment fragment;

    ConfigureButtonListener(ActivitiesFragment activitiesFragment) {
        this.fragment = activitiesFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!NapAlarmManager.getInstance().activityFilter.equals("")) {
            if (fragment.listener != null) {
                fragment.listener.onValueChanged(NapAlarmManager.getInstance().activityFilter);
            }
        } else {
            Intent intent = new Intent(fragment.getActivity(), ActivityConfigurationActivity.class);
            intent.putExtra("new", 1);
            fragment.startActivityForResult(intent, 0);
        }
    }
}
