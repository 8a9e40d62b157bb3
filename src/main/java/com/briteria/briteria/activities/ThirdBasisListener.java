/*
 * Opens the basis dialog for the vibration section, seeding it with that section's current basis,
 * tolerance, sensitivity and cycles values.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmBasis;

final class ThirdBasisListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    ThirdBasisListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmBasis.class);
        dialog.putExtra("basis", activity.vibrationBasis);
        dialog.putExtra("tolerance", activity.vibrationTolerance);
        dialog.putExtra("sensitivity", activity.vibrationSensitivity);
        dialog.putExtra("cycles", activity.vibrationCycles);
        // Request code 36 marks a vibration basis reply. The other sections open the same dialog
        // with 16, 26 and 46, so the code alone tells the replies apart.
        activity.startActivityForResult(dialog, 36);
    }
}
