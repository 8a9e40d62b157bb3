/*
 * On each click, sets the owning basis dialog's basis to "rem" by calling selectBasis.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class BasisRemClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisRemClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectBasis("rem");
    }
}
