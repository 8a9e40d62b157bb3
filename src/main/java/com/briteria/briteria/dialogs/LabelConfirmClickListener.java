package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LabelConfirmClickListener implements android.view.View.OnClickListener {

    final DialogAlarmLabel label;

    LabelConfirmClickListener(DialogAlarmLabel label) {
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        // The text is returned as typed, including an empty label.
        i.putExtra("label", label.labelInput.getText().toString());
        label.setResult(Activity.RESULT_OK, i);
        label.finish();
    }
}
