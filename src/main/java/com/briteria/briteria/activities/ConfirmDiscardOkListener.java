/*
 * Handles the yes button of the discard dialog by finishing the alarm configuration activity with
 * RESULT_CANCELED.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmDiscardOkListener implements DialogInterface.OnClickListener {

    final ConfirmDiscardClickListener parent;

    ConfirmDiscardOkListener(ConfirmDiscardClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The result is set before finish() so the caller receives the cancel.
        parent.activity.setResult(Activity.RESULT_CANCELED);
        parent.activity.finish();
    }
}
