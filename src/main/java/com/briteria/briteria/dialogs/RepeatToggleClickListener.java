/*
 * Flips the Monday checkbox on each click, whichever view it is attached to; no other day's
 * checkbox is touched.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class RepeatToggleClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatToggleClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        // Reading the current state and setting its opposite acts as a toggle, so two clicks
        // restore the original state.
        if (repeat.mondayCheckBox.isChecked()) {
            repeat.mondayCheckBox.setChecked(false);
        } else {
            repeat.mondayCheckBox.setChecked(true);
        }
    }
}
