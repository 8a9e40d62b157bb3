/*
 * On each click, sets the owning basis dialog's basis to "smart" by calling selectBasis.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisSmartClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisSmartClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("smart");
    }
}
