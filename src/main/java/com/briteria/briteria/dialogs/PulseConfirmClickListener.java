package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PulseConfirmClickListener implements android.view.View.OnClickListener {

    final DialogAlarmFadeInDurationOffsetPulse pulse;

    PulseConfirmClickListener(DialogAlarmFadeInDurationOffsetPulse pulse) {
        this.pulse = pulse;
    }

    @Override
    public final void onClick(View v) {
        Intent data = new Intent();
        if (pulse.type.equals("vibration_pulse") || pulse.type.equals("vibration_pause")) {
            // Vibration returns seconds, already offset by one from progress.
            data.putExtra("time", pulse.seconds);
        } else if (pulse.type.equals("fade_in")) {
            // Fade-in returns seconds, matching the 10-second display steps.
            data.putExtra("time", pulse.value * 10);
        } else {
            // Offset returns raw progress, still centred on 30; duration returns seconds.
            data.putExtra("time", pulse.value);
        }
        pulse.setResult(Activity.RESULT_OK, data);
        pulse.finish();
    }
}
