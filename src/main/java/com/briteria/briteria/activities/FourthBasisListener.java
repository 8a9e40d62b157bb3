/*
 * Opens the basis dialog for the ringtone section, seeding it with that section's current basis,
 * tolerance, sensitivity and cycles values.
 */
package com.briteria.briteria.activities;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogAlarmBasis;

final class FourthBasisListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    FourthBasisListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent dialog = new Intent(activity, DialogAlarmBasis.class);
        dialog.putExtra("basis", activity.ringtoneBasis);
        dialog.putExtra("tolerance", activity.ringtoneTolerance);
        dialog.putExtra("sensitivity", activity.ringtoneSensitivity);
        dialog.putExtra("cycles", activity.ringtoneCycles);
        // Request code 46 marks a ringtone basis reply. The other sections open the same dialog
        // with 16, 26 and 36, so the code alone tells the replies apart.
        activity.startActivityForResult(dialog, 46);
    }
}
