/*
 * Asks for confirmation before the alarm being configured is discarded. A click shows a yes/no
 * dialog, and only the yes button, through ConfirmDiscardOkListener, cancels and closes the
 * activity.
 */
package com.briteria.briteria.activities;

import android.app.AlertDialog;
import android.view.View;

import com.briteria.briteria.R;

final class ConfirmDiscardClickListener implements View.OnClickListener {

    final AlarmConfigurationActivity activity;

    ConfirmDiscardClickListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The no button has a null listener, so it only dismisses the dialog and leaves the
        // configuration untouched. Passing this lets the yes listener reach the activity.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.str_confirmation_required))
                .setMessage(activity.getResources().getString(R.string.str_are_you_sure))
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new ConfirmDiscardOkListener(this))
                .create().show();
    }
}
