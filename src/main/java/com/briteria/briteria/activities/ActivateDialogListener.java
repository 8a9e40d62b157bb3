/*
 * Dialog button handler that starts the purchase flow through MainActivity.launchPurchase when any
 * button wired to it is clicked.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;

final class ActivateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ActivateDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.launchPurchase();
    }
}
