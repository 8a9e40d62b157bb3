/*
 * Closes the repeat dialog without calling setResult, so no repeat text is returned to the caller.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class RepeatCancelClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatCancelClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        repeat.finish();
    }
}
