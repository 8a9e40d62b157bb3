/*
 * Acts exactly like BasisRemClickListener: any click calls selectBasis("rem") on the owning basis
 * dialog.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisRemAltClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisRemAltClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("rem");
    }
}
