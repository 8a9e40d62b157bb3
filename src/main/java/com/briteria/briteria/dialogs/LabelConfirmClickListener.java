/*
 * Returns the text typed into the label dialog's input field to the caller, then closes the
 * dialog. It uses the "label" extra and RESULT_OK.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LabelConfirmClickListener implements android.view.View.OnClickListener {

    final DialogAlarmLabel dialog;

    LabelConfirmClickListener(DialogAlarmLabel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        // The text is read at click time, so the last edit is the one sent; an empty field sends
        // an empty string.
        i.putExtra("label", dialog.labelInput.getText().toString());
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
