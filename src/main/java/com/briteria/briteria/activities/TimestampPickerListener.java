/*
 * Opens the time picker dialog seeded with the alarm's current time in milliseconds.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmTimePicker;

final class TimestampPickerListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    TimestampPickerListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // show dialog to select timestamp
        Intent dialog = new Intent(activity, DialogAlarmTimePicker.class);
        dialog.putExtra("timestamp", activity.alarmTimeMillis);
        // Request code 2 sets the picked time apart from the label (1) and repeat (3) replies,
        // which return through the same activity result callback.
        activity.startActivityForResult(dialog, 2);
    }
}
