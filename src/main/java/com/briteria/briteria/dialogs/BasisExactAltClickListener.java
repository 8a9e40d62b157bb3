/*
 * Acts exactly like BasisExactClickListener: any click calls selectBasis("exact") on the owning
 * basis dialog.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisExactAltClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisExactAltClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("exact");
    }
}
