/*
 * Toggles the power switch on each click, keeping the switch, the powerOn flag (1 on, 0 off) and
 * the on/off caption text in step.
 */
package com.briteria.briteria.activities;

import android.view.View;

import com.briteria.briteria.R;

final class PrimarySwitchToggleListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    PrimarySwitchToggleListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The switch is read before it is set, so each click inverts whatever state it showed.
        if (!activity.powerSwitch.isChecked()) {
            activity.powerSwitch.setChecked(true);
            activity.powerOn = 1;
            activity.powerSwitchText.setText(R.string.switch_state_on);
        } else {
            activity.powerSwitch.setChecked(false);
            activity.powerOn = 0;
            activity.powerSwitchText.setText(R.string.switch_state_off);
        }
    }
}
