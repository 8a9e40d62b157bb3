/*
 * Opens the basis dialog for the nature-sound section, seeding it with that section's current
 * basis, tolerance, sensitivity and cycles values.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmBasis;

final class SecondBasisListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    SecondBasisListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmBasis.class);
        dialog.putExtra("basis", activity.natureSoundBasis);
        dialog.putExtra("tolerance", activity.natureSoundTolerance);
        dialog.putExtra("sensitivity", activity.natureSoundSensitivity);
        dialog.putExtra("cycles", activity.natureSoundCycles);
        // Request code 26 marks a nature-sound basis reply. The other sections open the same
        // dialog with 16, 36 and 46, so the code alone tells the replies apart.
        activity.startActivityForResult(dialog, 26);
    }
}
