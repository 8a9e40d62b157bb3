/*
 * Builds the edit Intent with the extras "new" set to 0 and "alarmIndex", and launches it through
 * the fragment rather than through its activity.
 */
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
    final AlarmClocksFragment fragment;
    AlarmEditClickListener(AlarmViewHolder holder, AlarmClockAdapter adapter, AlarmClocksFragment fragment) {
        this.holder = holder;
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // This is -1 (RecyclerView.NO_POSITION) when the holder has no current position, and it is
        // passed on as is.
        int alarmIndex = holder.getAdapterPosition();
        Intent intentEditAlarm = new Intent(this.fragment.getActivity(), AlarmConfigurationActivity.class);
        intentEditAlarm.putExtra("new", 0);
        intentEditAlarm.putExtra("alarmIndex", alarmIndex);
        // Request code 0 sends the result to this fragment's onActivityResult.
        this.fragment.startActivityForResult(intentEditAlarm, 0);
    }
}
