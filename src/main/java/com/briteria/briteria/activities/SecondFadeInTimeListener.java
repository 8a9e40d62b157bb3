/*
 * Opens the shared fade-in/duration/offset dialog in "fade_in" mode for the nature-sound section,
 * passing its current fade-in time as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class SecondFadeInTimeListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    SecondFadeInTimeListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "fade_in");
        dialog.putExtra("time", activity.natureSoundFadeInTime);
        // Request code 23 marks a nature-sound fade-in reply. The same dialog class serves
        // duration (24) and offset (25), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 23);
    }
}
