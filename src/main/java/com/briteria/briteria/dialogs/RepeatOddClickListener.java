/*
 * On each click, sets the owning repeat dialog's week option to "odd_only" by calling
 * selectRepeatOption.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class RepeatOddClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatOddClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        repeat.selectRepeatOption("odd_only");
    }
}
