/*
 * Opens the shared fade-in/duration/offset dialog in "duration" mode for the nature-sound section,
 * passing its current duration as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class SecondDurationListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    SecondDurationListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "duration");
        dialog.putExtra("time", activity.natureSoundDuration);
        // Request code 24 marks a nature-sound duration reply. The same dialog class serves
        // fade-in (23) and offset (25), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 24);
    }
}
