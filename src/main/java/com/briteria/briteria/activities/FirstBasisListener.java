/*
 * Opens the basis dialog for the bright-light section, seeding it with that section's current
 * basis, tolerance, sensitivity and cycles values.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmBasis;

final class FirstBasisListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    FirstBasisListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmBasis.class);
        dialog.putExtra("basis", activity.brightlightBasis);
        dialog.putExtra("tolerance", activity.brightlightTolerance);
        dialog.putExtra("sensitivity", activity.brightlightSensitivity);
        dialog.putExtra("cycles", activity.brightlightCycles);
        // Request code 16 marks a bright-light basis reply. The other sections open the same
        // dialog with 26, 36 and 46, so the code alone tells the replies apart.
        activity.startActivityForResult(dialog, 16);
    }
}
