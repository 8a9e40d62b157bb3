/*
 * On each click, sets the owning basis dialog's basis to "exact" by calling selectBasis.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisExactClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisExactClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("exact");
    }
}
