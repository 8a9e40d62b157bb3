/*
 * Opens the shared fade-in/duration/offset dialog in "offset" mode for the bright-light section,
 * passing its current offset as "time".
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmFadeInDurationOffsetPulse;

final class FirstOffsetListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    FirstOffsetListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmFadeInDurationOffsetPulse.class);
        dialog.putExtra("type", "offset");
        dialog.putExtra("time", activity.brightlightOffset);
        // Request code 15 marks a bright-light offset reply. The same dialog class serves fade-in
        // (13) and duration (14), so the code identifies which value returned.
        activity.startActivityForResult(dialog, 15);
    }
}
