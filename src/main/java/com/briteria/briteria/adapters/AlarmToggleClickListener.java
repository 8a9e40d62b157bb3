package com.briteria.briteria.adapters;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.AlarmClock;

/**
 * Saves one alarm's switch state, reschedules, and restyles the row.
 */
final class AlarmToggleClickListener implements View.OnClickListener {
    final AlarmViewHolder holder;
    final AlarmClockAdapter adapter;
    final View view;
    AlarmToggleClickListener(AlarmViewHolder holder, AlarmClockAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Drawable background = null;
        // Purchase required: the alarm is switched back off
        if (NapAlarmManager.getInstance().validationEnabled && NapAlarmManager.getInstance().score* SleepFragment.dailyLimit != StatisticsFragment.getStatisticsWindow()) {
            AlarmClock.init(this.view.getContext());
            long delta = System.currentTimeMillis() - AlarmClock.startDate.getTime();
            // 1,209,600,000 ms is 14 days (14 × 86,400,000). The toast and the forced-off switch
            // apply only when more than that has passed since AlarmClock.startDate and the trial check
            // above also holds.
            long twoWeeks = 1209600000L;
            if (Long.valueOf(delta).compareTo(twoWeeks) > 0) {
                Toast.makeText(this.view.getContext(), this.view.getContext().getResources().getString(R.string.purchase), Toast.LENGTH_LONG).show();
                this.holder.alarmSwitch.setChecked(false);
            }
        }
        // Taken before the updates below. The position is checked again after them, and 0 from either check
        // clears the countdown.
        boolean cancelAlarm = this.holder.getAdapterPosition() == 0;
        this.adapter.notifyItemChanged(0);
        // The switch state, which may just have been forced off above, is stored as 1 or 0 in the
        // database and in the in-memory alarm's powerOn.
        DatabaseHelper.getInstance(this.view.getContext()).updateWakingState(NapAlarmManager.getInstance().alarms.get(this.holder.getAdapterPosition()).id, this.holder.alarmSwitch.isChecked() ? 1 : 0);
        NapAlarmManager.getInstance().alarms.get(this.holder.getAdapterPosition()).powerOn = this.holder.alarmSwitch.isChecked() ? 1 : 0;
        int position = this.holder.getAdapterPosition();
        long alarmId = NapAlarmManager.getInstance().alarms.get(position).id;
        // Scheduling reloads and re-sorts the alarms, so the move is told after it, on the order the list then holds.
        NapAlarmManager.getInstance().scheduleAlarms(this.view.getContext());
        AlarmClocksFragment.notifyAlarmChanged(position, alarmId);
        // setBackground exists only from API 16; older versions use setBackgroundDrawable. An
        // unchecked switch clears the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.holder.stateLayout.setBackground(this.holder.alarmSwitch.isChecked() ? ContextCompat.getDrawable(this.adapter.context, this.adapter.context.getResources().getIdentifier("drawable/a_rounded_corner", null, this.adapter.context.getPackageName())) : null);
        }else{
            this.holder.stateLayout.setBackgroundDrawable(this.holder.alarmSwitch.isChecked() ? ContextCompat.getDrawable(this.adapter.context, this.adapter.context.getResources().getIdentifier("drawable/a_rounded_corner", null, this.adapter.context.getPackageName())) : background);
        }
        if (cancelAlarm || this.holder.getAdapterPosition() == 0) {
            this.holder.countdownView.setText("");
            this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
            this.adapter.notifyItemChanged(0);
            NapAlarmManager.getInstance().countdownActive = false;
        }
        this.adapter.recyclerView.getLayoutManager().scrollToPosition(0);
    }
}
