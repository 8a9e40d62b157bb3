/*
 * Toggles the advanced dream settings panel when its switch row is tapped. The decision rests on
 * the switch's current checked state. The new state is saved as 1 or 0 under
 * "advancedDreamSettings", which onViewCreated reads to restore the panel.
 */
package com.briteria.briteria.dreamconfig;

import android.view.View;

// View.OnClickListener for advancedSwitchLayout owned by DreamConfigFragment
final class AdvancedSettingsClickListener implements View.OnClickListener {
    final DreamConfigFragment fragment;

    AdvancedSettingsClickListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onClick(View v) {
        if(!fragment.advancedSwitch.isChecked()) {
            fragment.advancedSwitch.setChecked(true);
            fragment.prefs.edit().putInt("advancedDreamSettings", 1).apply();
            fragment.setAdvancedSettingsVisible(true);
        } else {
            fragment.advancedSwitch.setChecked(false);
            fragment.prefs.edit().putInt("advancedDreamSettings", 0).apply();
            fragment.setAdvancedSettingsVisible(false);
            // Passing false resets only the ratings and the activity selection. The title and
            // content text and the activity views stay.
            fragment.resetForm(false);
        }
    }
}
