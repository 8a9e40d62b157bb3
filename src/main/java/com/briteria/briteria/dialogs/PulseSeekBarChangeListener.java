/*
 * Keeps the dialog's value, minutes, seconds and sign fields in step with the seek bar, and
 * redraws timeText on each progress change. The type string picks the scale: offset centres on 30
 * in 10-second steps, the vibration types add one second, fade_in uses 10-second steps, and every
 * other type counts raw seconds. PulseConfirmClickListener later reads value or seconds from these
 * fields.
 */
package com.briteria.briteria.dialogs;

import android.widget.SeekBar;

final class PulseSeekBarChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final DialogAlarmFadeInDurationOffsetPulse dialog;

    PulseSeekBarChangeListener(DialogAlarmFadeInDurationOffsetPulse dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.value = progress;
        if (dialog.type.equals("offset")) {
            dialog.timeSeekBar.setProgress(dialog.value);
            // Progress 30 means zero offset. Progress 24 gives -60, so 0 sec and -1 min, shown as
            // "-1 min : 0 sec".
            dialog.seconds = ((dialog.value - 30) * 10) % 60;
            dialog.minutes = ((dialog.value - 30) * 10) / 60;
            // Progress 29 gives -10, so seconds -10 and minutes 0. That fails this test, so the
            // display becomes "-0 min : 10 sec" with an explicit sign.
            if (dialog.minutes >= 0 && dialog.seconds >= 0) {
                dialog.sign = "";
            } else {
                dialog.seconds = Math.abs(dialog.seconds);
                dialog.minutes = Math.abs(dialog.minutes);
                dialog.sign = "-";
            }
            dialog.timeText.setText(String.format("%s%d min : %d sec", dialog.sign, dialog.minutes, dialog.seconds));
        } else if (dialog.type.equals("vibration_pulse")
                || dialog.type.equals("vibration_pause")) {
            // Progress 0 shows as 1 sec, so a vibration time is never zero.
            dialog.seconds = dialog.value + 1;
        } else if (dialog.type.equals("fade_in")) {
            // Progress 7 gives 70 seconds, shown as "1 min : 10 sec".
            dialog.seconds = (dialog.value * 10) % 60;
            dialog.minutes = (dialog.value * 10) / 60;
        } else {
            // Raw seconds: progress 125 shows as "2 min : 5 sec".
            dialog.seconds = dialog.value % 60;
            dialog.minutes = dialog.value / 60;
        }
        if (dialog.type.equals("vibration_pulse") || dialog.type.equals("vibration_pause")) {
            dialog.timeText.setText(String.format("%d sec", dialog.seconds));
        } else if (!dialog.type.equals("offset")) {
            // A duration of 0 is shown as "not limited" instead of "0 min : 0 sec".
            dialog.timeText.setText((dialog.type.equals("duration") && dialog.value == 0) ? "not limited" : String.format("%d min : %d sec", dialog.minutes, dialog.seconds));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
