/*
 * Flips the bright-light switch of the alarm configuration screen on each click. It keeps the
 * checked state, the brightlightOn flag (1 on, 0 off) and the "brightlight" section state in step.
 */
package com.briteria.briteria.activities;

import android.view.View;

final class BrightLightToggleListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    BrightLightToggleListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The switch is read before it is changed, so each click inverts whatever state it showed.
        if (!activity.brightlightSwitch.isChecked()) {
            activity.brightlightSwitch.setChecked(true);
            activity.brightlightOn = 1;
            AlarmConfigurationActivity.applySectionState(activity, "brightlight", true);
        } else {
            activity.brightlightSwitch.setChecked(false);
            activity.brightlightOn = 0;
            AlarmConfigurationActivity.applySectionState(activity, "brightlight", false);
        }
    }
}
