/*
 * Closes the pulse/fade-in/duration/offset dialog without calling setResult, so no time value is
 * returned to the caller.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class PulseCancelClickListener implements android.view.View.OnClickListener {

    final DialogAlarmFadeInDurationOffsetPulse dialog;

    PulseCancelClickListener(DialogAlarmFadeInDurationOffsetPulse dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
