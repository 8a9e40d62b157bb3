/*
 * On each click, sets the owning basis dialog's basis to "cycle" by calling selectBasis.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisCycleClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisCycleClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("cycle");
    }
}
