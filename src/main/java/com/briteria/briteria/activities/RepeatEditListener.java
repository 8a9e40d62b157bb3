/*
 * Opens the repeat-days dialog seeded with the activity's current repeatSetting.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmRepeat;

final class RepeatEditListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    RepeatEditListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // show dialog to select repeat days
        Intent dialog = new Intent(activity, DialogAlarmRepeat.class);
        dialog.putExtra("repeat", activity.repeatSetting);
        // Request code 3 sets this reply apart from the label (1) and time picker (2) dialogs,
        // which return through the same activity result callback.
        activity.startActivityForResult(dialog, 3);
    }
}
