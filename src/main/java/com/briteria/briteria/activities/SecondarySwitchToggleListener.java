/*
 * Toggles the always switch on each click, keeping the switch, the alwaysOn flag (1 on, 0 off) and
 * the on/off caption text in step.
 */
package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.R;

final class SecondarySwitchToggleListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    SecondarySwitchToggleListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The switch is read before it is set, so each click inverts whatever state it showed.
        if (!activity.alwaysSwitch.isChecked()) {
            activity.alwaysSwitch.setChecked(true);
            activity.alwaysOn = 1;
            activity.alwaysSwitchText.setText(R.string.switch_state_on);
        } else {
            activity.alwaysSwitch.setChecked(false);
            activity.alwaysOn = 0;
            activity.alwaysSwitchText.setText(R.string.switch_state_off);
        }
    }
}
