package com.briteria.briteria.adapters;

import android.widget.CompoundButton;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.ActivitiesFragment;
import com.briteria.briteria.entity.ItemRecord;

/**
 * Keeps this item's id in or out of a comma-separated id list as its box is checked. When activityFilter
 * is "day" the list is the "daytimeActivities" preference, and when it is "dream" it is selectedActivityIds.
 * Any other activityFilter changes nothing.
 */
final class ActivityCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityViewHolder owner;
    final ItemRecord item;

    ActivityCheckListener(ActivityViewHolder owner, ItemRecord item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check changes are ignored entirely while the adapter binds (its listenerEnabled flag is then false).
        if (owner.adapter.listenerEnabled) {
            ActivitiesFragment.showAddButtonDelayed();
            if (isChecked) {
                switch (NapAlarmManager.getInstance().activityFilter) {
                    case "day":
                        // Appending ",id" and then stripping a leading comma handles an empty
                        // list: "" becomes "7" and "3" becomes "3,7". An id already present is
                        // appended again.
                        owner.adapter.prefs.edit()
                                .putString("daytimeActivities", String.format("%s,%d", owner.adapter.prefs.getString("daytimeActivities", ""), item.id).replaceAll("^,", ""))
                                .apply();
                        break;
                    case "dream":
                        NapAlarmManager.getInstance().selectedActivityIds = String.format("%s,%d", NapAlarmManager.getInstance().selectedActivityIds, item.id)
                                .replaceAll("^,", "");
                        break;
                }
            } else {
                // Remove the id from the comma-separated list, wherever it stands
                switch (NapAlarmManager.getInstance().activityFilter) {
                    case "day":
                        // The match is replaced by one comma and then the edge commas are trimmed.
                        // Removing 7 from "3,7,9" gives "3,9", and removing it from "7" gives "".
                        owner.adapter.prefs.edit()
                                .putString("daytimeActivities", owner.adapter.prefs.getString("daytimeActivities", "").replaceAll("(^|,)(" + String.valueOf(item.id) + ")(,|$)", ",").replaceAll("^,", "").replaceAll(",$", ""))
                                .apply();
                        break;
                    case "dream":
                        NapAlarmManager.getInstance().selectedActivityIds = NapAlarmManager.getInstance().selectedActivityIds.replaceAll("(^|,)(" + String.valueOf(item.id) + ")(,|$)", ",").replaceAll("^,", "").replaceAll(",$", "");
                        break;
                }
            }
        }
    }
}
