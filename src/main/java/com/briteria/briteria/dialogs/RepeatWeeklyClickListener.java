/*
 * On each click, sets the owning repeat dialog's week option to "every_week" by calling
 * selectRepeatOption.
 */
package com.briteria.briteria.dialogs;

import android.view.View;

final class RepeatWeeklyClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatWeeklyClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        repeat.selectRepeatOption("every_week");
    }
}
