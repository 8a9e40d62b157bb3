/*
 * Dialog button handler that stores true under the "optout" key in MainActivity's sleepPrefs;
 * apply writes it to disk asynchronously.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;

final class OptOutDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OptOutDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.sleepPrefs.edit().putBoolean("optout", true).apply();
    }
}
