/*
 * Opens the shared fade-in/duration/offset dialog in "fade_in" mode for the ringtone section,
 * passing its current fade-in time as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class FourthFadeInTimeListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    FourthFadeInTimeListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "fade_in");
        dialog.putExtra("time", activity.ringtoneFadeInTime);
        // Request code 43 marks a ringtone fade-in reply. The same dialog class serves duration
        // (44) and offset (45), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 43);
    }
}
