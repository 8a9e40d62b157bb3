/*
 * On each click, sets the owning repeat dialog's week option to "even_only" by calling
 * selectRepeatOption.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class RepeatEvenClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatEvenClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        repeat.selectRepeatOption("even_only");
    }
}
