/*
 * Handles the select-activities button. Unless a purchase prompt is due, it stores the current
 * selectedActivityIds as savedActivityIds, sets the activity filter to "dream" and sends
 * "selectActivities" to the fragment's listener. The prompt is due only when score times
 * SleepFragment.dailyLimit differs from the statistics window and the "nights" preference is above
 * 14 and a multiple of 7. In that case the dialog replaces the selection step entirely.
 */
package com.briteria.briteria.dreamconfig;

import android.app.AlertDialog;
import android.view.View;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;

final class SelectActivitiesClickListener implements View.OnClickListener

{
    final DreamConfigFragment fragment;

    SelectActivitiesClickListener (DreamConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick (View v)
    {
        if (NapAlarmManager.getInstance ().score * SleepFragment.dailyLimit !=
                StatisticsFragment.getStatisticsWindow ())
        {
            // With nights at 21 the dialog shows; at 20 or 14 the selection proceeds as normal.
            if (this.fragment.prefs
                    .getLong ("nights", 0) > 14 &&
                    this.fragment.prefs
                            .getLong ("nights", 0) % 7 == 0)
            {
                new AlertDialog.Builder (this.fragment.getContext ())
                        .setTitle (this.fragment.getResources ().getString
                                (R.string.purchase))
                        .setMessage (this.fragment.getResources ().getString
                                (R.string.str_time_limit_exceeded))
                        .setPositiveButton (this.fragment.getResources ().getString (R.string.str_see_offer),
                                new SelectPurchaseDialogListener (this))
                        .setNegativeButton (this.fragment.getResources ().getString (R.string.str_not_now), null)
                        .create ().show ();
            }
            else
            {
                NapAlarmManager.getInstance ().savedActivityIds = NapAlarmManager.getInstance ().selectedActivityIds;
                // "dream" is the filter that ActivitiesFragment.filterActivities uses to keep
                // entries of type 1 or 2.
                NapAlarmManager.getInstance ().activityFilter = "dream";
                if (this.fragment.listener != null)
                    this.fragment.listener.onAction ("selectActivities");
            }
        }
        else
        {
            // Same steps as the branch above, taken when the purchase check does not apply.
            NapAlarmManager.getInstance ().savedActivityIds = NapAlarmManager.getInstance ().selectedActivityIds;
            NapAlarmManager.getInstance ().activityFilter = "dream";
            if (this.fragment.listener != null)
                this.fragment.listener.onAction ("selectActivities");
        }
    }
}
