/*
 * Long-press handler for an activity row: it passes the item's index in the shared NapAlarmManager
 * entries list and the holder's current adapter position to ActivitiesFragment.showContextMenuAt.
 */
package com.briteria.briteria.adapters;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.ActivitiesFragment;
import com.briteria.briteria.entity.ItemRecord;

final class ActivityLongClickListener implements android.view.View.OnLongClickListener {
	ActivityLongClickListener(ActivityViewHolder holder, ItemRecord item) {
		this.holder = holder;
        this.item = item;
	}

	@Override
	public final boolean onLongClick(View view) {
		ActivitiesFragment.showContextMenuAt(NapAlarmManager.getInstance().entries.indexOf(item), holder.getAdapterPosition());
		// Returning true consumes the long press.
		return true;
	}

	final ActivityViewHolder holder;
	final ItemRecord item;
}
