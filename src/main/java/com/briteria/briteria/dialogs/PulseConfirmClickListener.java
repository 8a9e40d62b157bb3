/*
 * Sends the dialog's chosen time back under the "time" extra, scaled according to the dialog's
 * type string, then closes the dialog.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PulseConfirmClickListener implements android.view.View.OnClickListener {

    final DialogAlarmFadeInDurationOffsetPulse dialog;

    PulseConfirmClickListener(DialogAlarmFadeInDurationOffsetPulse dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent data = new Intent();
        // Both vibration types send seconds, which the seek bar listener sets to progress plus
        // one.
        if (dialog.type.equals("vibration_pulse") || dialog.type.equals("vibration_pause")) {
            data.putExtra("time", dialog.seconds);
        } else if (dialog.type.equals("fade_in")) {
            // For fade_in, each progress step is ten units, so progress 6 sends 60; all other
            // types send the raw progress.
            data.putExtra("time", dialog.value * 10);
        } else {
            data.putExtra("time", dialog.value);
        }
        dialog.setResult(Activity.RESULT_OK, data);
        dialog.finish();
    }
}
