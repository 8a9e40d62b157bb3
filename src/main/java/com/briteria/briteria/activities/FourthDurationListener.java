/*
 * Opens the shared fade-in/duration/offset dialog in "duration" mode for the ringtone section,
 * passing its current duration as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class FourthDurationListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    FourthDurationListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "duration");
        dialog.putExtra("time", activity.ringtoneDuration);
        // Request code 44 marks a ringtone duration reply. The same dialog class serves fade-in
        // (43) and offset (45), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 44);
    }
}
