/*
 * Opens the label dialog pre-filled with the alarm's current name so it can be edited.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmLabel;

final class LabelEditListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    LabelEditListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // show dialog to select label
        Intent dialog = new Intent(activity, DialogAlarmLabel.class);
        dialog.putExtra("label", activity.alarmName);
        // Request code 1 identifies the label reply among the activity's dialogs. The time picker
        // uses 2 and the repeat dialog 3.
        activity.startActivityForResult(dialog, 1);
    }
}
