/*
 * Opens the shared fade-in/duration/offset dialog in "offset" mode for the nature-sound section,
 * passing its current offset as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class SecondOffsetListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    SecondOffsetListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "offset");
        dialog.putExtra("time", activity.natureSoundOffset);
        // Request code 25 marks a nature-sound offset reply. The same dialog class serves fade-in
        // (23) and duration (24), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 25);
    }
}
