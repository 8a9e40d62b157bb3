/*
 * Forwards a long press on an alarm row to the fragment's static context-menu hook.
 */
package com.briteria.briteria.adapters;

import android.view.View;

import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.entity.AlarmSettings;

/**
 * Opens the context menu for this alarm's id and the holder's adapter position.
 */
final class AlarmLongClickListener implements View.OnLongClickListener {
    final AlarmViewHolder holder;
    final AlarmSettings alarm;
    AlarmLongClickListener(AlarmViewHolder holder, AlarmSettings alarm) {
        this.holder = holder;
        this.alarm = alarm;
    }

    @Override
    public final boolean onLongClick(View v) {
        AlarmClocksFragment.showContextMenuFor(this.alarm.id, this.holder.getAdapterPosition());
        // Returning true consumes the long press, so the view does not also fire a click when the
        // finger lifts.
        return true;
    }
}
