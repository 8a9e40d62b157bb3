package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.dialogs.DialogAlarmVolumeBrightness;

final class NatureSoundPickListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    NatureSoundPickListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An empty name or the "not set" text both mean no sound has been picked, so the volume
        // dialog is not opened.
        if (activity.natureSoundName.equals("") || activity.natureSoundName.equals(activity.getBaseContext().getResources().getString(R.string.str_not_set))) {
            // alert the user that they need to choose a sound file first
            Toast.makeText(activity.getBaseContext(), activity.getBaseContext().getResources().getString(R.string.new_alarm_nature_sound_selection) + " " + activity.getBaseContext().getResources().getString(R.string.str_not_set), Toast.LENGTH_LONG).show();
        } else {
            // show volume dialog for the selected nature sound
            Intent dialog = new Intent(activity, DialogAlarmVolumeBrightness.class);
            dialog.putExtra("volume", activity.natureSoundVolume);
            dialog.putExtra("type", "naturesound");
            // natureSoundName must be "display name:::path" here. The limit of 2 keeps any later
            // ":::" inside the path.
            dialog.putExtra("path", activity.natureSoundName.split(":::", 2)[1]);  // extract the file path that follows the display name, separated by :::
            // Request code 22 is the nature-sound volume result.
            activity.startActivityForResult(dialog, 22);
        }
    }
}
