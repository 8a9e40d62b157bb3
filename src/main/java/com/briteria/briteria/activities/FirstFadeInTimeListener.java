/*
 * Opens the shared fade-in/duration/offset dialog in "fade_in" mode for the bright-light section,
 * passing its current fade-in time as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class FirstFadeInTimeListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    FirstFadeInTimeListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "fade_in");
        dialog.putExtra("time", activity.brightlightFadeInTime);
        // Request code 13 marks a bright-light fade-in reply. The same dialog class serves
        // duration (14) and offset (15), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 13);
    }
}
