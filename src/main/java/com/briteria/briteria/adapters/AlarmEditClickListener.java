package com.briteria.briteria.adapters;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.activities.AlarmConfigurationActivity;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;

/**
 * Opens AlarmConfigurationActivity for the alarm at the holder's adapter position, read at click time.
 */
final class AlarmEditClickListener implements View.OnClickListener {
    final AlarmViewHolder holder;
    final AlarmClockAdapter adapter;
    final AlarmClocksFragment activity;
    AlarmEditClickListener(AlarmViewHolder holder, AlarmClockAdapter adapter, AlarmClocksFragment activity) {
        this.holder = holder;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int alarmIndex = holder.getAdapterPosition();
        Intent intentEditAlarm = new Intent(this.activity.getActivity(), AlarmConfigurationActivity.class);
        // "new" is passed as 0 beside "alarmIndex", and the request code is 0.
        intentEditAlarm.putExtra("new", 0);
        intentEditAlarm.putExtra("alarmIndex", alarmIndex);
        this.activity.startActivityForResult(intentEditAlarm, 0);
    }
}
