/*
 * Dialog button handler that closes MainActivity by calling finish; the clicked button and dialog
 * are ignored.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
