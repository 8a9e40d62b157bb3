package com.briteria.briteria.dialogs;

import android.view.View;

final class LabelCancelClickListener implements android.view.View.OnClickListener {

    final DialogAlarmLabel label;

    LabelCancelClickListener(DialogAlarmLabel label) {
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        // Finishes without a result, so the caller sees RESULT_CANCELED.
        label.finish();
    }
}
