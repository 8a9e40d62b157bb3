/*
 * Holds one alarm row's views, looked up once from the item layout, and wires the edit area and
 * the on/off switch to their click listeners. The holder itself is passed to those listeners,
 * which read its position and views when clicked. AlarmToggleClickListener also gets the row's
 * root view as its source of a Context.
 */
package com.briteria.briteria.adapters;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;

public final class AlarmViewHolder extends RecyclerView.ViewHolder {
    /**
     * The same adapter instance is handed on to both listeners.
     */
    final AlarmClockAdapter adapter;
    TextView timeView;
    TextView amPmView;
    TextView labelView;
    TextView daysView;
    /**
     * countdownView and alarmSwitch are the only public views; the toggle listener clears the
     * countdown text and reads the switch state.
     */
    public TextView countdownView;
    public SwitchCompat alarmSwitch;
    LinearLayout alarmLayout;
    LinearLayout editLayout;
    LinearLayout stateLayout;
    /**
     * fragment is only passed on to the edit listener, which starts the configuration screen from
     * it.
     */
    public AlarmViewHolder(AlarmClockAdapter adapter, View item, AlarmClocksFragment fragment) {
        super(item);
        this.timeView = null;
        this.amPmView = null;
        this.labelView = null;
        this.daysView = null;
        this.countdownView = null;
        this.alarmSwitch = null;
        this.alarmLayout = null;
        this.editLayout = null;
        this.stateLayout = null;
        this.adapter = adapter;
        this.timeView = (TextView)item.findViewById(R.id.tvTime);
        this.amPmView = (TextView)item.findViewById(R.id.tvAmPm);
        this.labelView = (TextView)item.findViewById(R.id.tvLabel);
        this.daysView = (TextView)item.findViewById(R.id.tvDays);
        this.countdownView = (TextView)item.findViewById(R.id.tvCountdown);
        this.alarmSwitch = (SwitchCompat)item.findViewById(R.id.swAlarmState);
        this.alarmLayout = (LinearLayout)item.findViewById(R.id.llAlarm);
        this.editLayout = (LinearLayout)item.findViewById(R.id.llEditAlarm);
        this.stateLayout = (LinearLayout)item.findViewById(R.id.llAlarmState);
        // Both listeners are attached once and call getAdapterPosition() on this holder when clicked, so they use
        // its value at click time, not at construction.
        this.editLayout.setOnClickListener(new AlarmEditClickListener(this, adapter, fragment));
        this.alarmSwitch.setOnClickListener(new AlarmToggleClickListener(this, adapter, item));
    }
}
