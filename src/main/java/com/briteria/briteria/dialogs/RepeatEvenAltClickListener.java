/*
 * Acts exactly like RepeatEvenClickListener: any click calls selectRepeatOption("even_only") on
 * the owning repeat dialog.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class RepeatEvenAltClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatEvenAltClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        repeat.selectRepeatOption("even_only");
    }
}
