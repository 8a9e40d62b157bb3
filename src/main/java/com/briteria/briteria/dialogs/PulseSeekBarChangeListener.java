package com.briteria.briteria.dialogs;

import android.widget.SeekBar;

final class PulseSeekBarChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final DialogAlarmFadeInDurationOffsetPulse pulse;

    PulseSeekBarChangeListener(DialogAlarmFadeInDurationOffsetPulse pulse) {
        this.pulse = pulse;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        pulse.value = progress;
        if (pulse.type.equals("offset")) {
            pulse.timeSeekBar.setProgress(pulse.value);
            // Offset progress is centred on 30 in 10-second steps: 27 gives -30 s, shown as "-0
            // min : 30 sec"; 45 gives 2 min 30 sec.
            pulse.seconds = ((pulse.value - 30) * 10) % 60;
            pulse.minutes = ((pulse.value - 30) * 10) / 60;
            // Integer division and remainder truncate toward zero, so both parts share one sign
            // and abs() keeps the magnitude.
            if (pulse.minutes >= 0 && pulse.seconds >= 0) {
                pulse.sign = "";
            } else {
                pulse.seconds = Math.abs(pulse.seconds);
                pulse.minutes = Math.abs(pulse.minutes);
                pulse.sign = "-";
            }
            pulse.timeText.setText(String.format("%s%d min : %d sec", pulse.sign, pulse.minutes, pulse.seconds));
        } else if (pulse.type.equals("vibration_pulse")
                || pulse.type.equals("vibration_pause")) {
            // Progress 0 maps to 1 second, so a vibration step is never zero.
            pulse.seconds = pulse.value + 1;
        } else if (pulse.type.equals("fade_in")) {
            // Fade-in uses 10-second steps: progress 9 is 90 s, shown as 1 min 30 sec.
            pulse.seconds = (pulse.value * 10) % 60;
            pulse.minutes = (pulse.value * 10) / 60;
        } else {
            // Other types read progress directly as seconds.
            pulse.seconds = pulse.value % 60;
            pulse.minutes = pulse.value / 60;
        }
        if (pulse.type.equals("vibration_pulse") || pulse.type.equals("vibration_pause")) {
            pulse.timeText.setText(String.format("%d sec", pulse.seconds));
        } else if (!pulse.type.equals("offset")) {
            // A duration of 0 means no limit rather than zero time.
            pulse.timeText.setText((pulse.type.equals("duration") && pulse.value == 0) ? "not limited" : String.format("%d min : %d sec", pulse.minutes, pulse.seconds));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
