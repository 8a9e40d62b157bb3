/*
 * Counts down once per second to an alarm's time and writes the remaining time into that row's
 * countdown view. Each tick shows the time left while triggers are enabled and the alarm's powerOn
 * is 1, and the stopped message otherwise. Finishing clears the text.
 */
package com.briteria.briteria.adapters;

import android.os.CountDownTimer;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.AlarmSettings;

final class AlarmCountdownTimer extends CountDownTimer {

    final AlarmSettings alarm;
    final AlarmViewHolder holder;
    final AlarmClockAdapter adapter;

    AlarmCountdownTimer(AlarmClockAdapter adapter, long millis, AlarmSettings alarm, AlarmViewHolder holder) {
        super(millis, 1000);
        this.adapter = adapter;
        this.alarm = alarm;
        this.holder = holder;
    }

    @Override
    public final void onFinish() {
        holder.countdownView.setText("");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (!NapAlarmManager.getInstance().triggersDisabled && alarm.powerOn == 1) {
            // Hours and minutes come from NapHistoryAdapter.toHoursMinutes, and seconds are the
            // remainder here: 3,725,000 ms gives 3725 % 60 = 5.
            holder.countdownView.setText(String.format("(%2d:%02d:%02d)", NapHistoryAdapter.toHoursMinutes(millisUntilFinished).first, NapHistoryAdapter.toHoursMinutes(millisUntilFinished).second, (millisUntilFinished / 1000) % 60));
        } else {
            holder.countdownView.setText(adapter.context.getResources().getString(R.string.str_alarm_stopped));
        }
    }
}
