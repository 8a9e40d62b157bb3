/*
 * Acts exactly like BasisSmartClickListener: any click calls selectBasis("smart") on the owning
 * basis dialog.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisSmartAltClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisSmartAltClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("smart");
    }
}
