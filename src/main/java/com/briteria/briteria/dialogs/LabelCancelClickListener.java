/*
 * Closes the label dialog without calling setResult here, so this listener returns no label to the
 * caller.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class LabelCancelClickListener implements android.view.View.OnClickListener {

    final DialogAlarmLabel dialog;

    LabelCancelClickListener(DialogAlarmLabel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
