/*
 * Dialog-styled activity for editing an alarm's label. It fills the text field with the "label"
 * extra, then attaches cancel and confirm listeners that get this activity.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.briteria.briteria.R;

public class DialogAlarmLabel extends Activity {
    AlarmDialogMarker helper = null;
    String label = "";
    EditText labelInput = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_alarm_label);
        this.labelInput = ((EditText) findViewById(R.id.etLabel));
        this.label = getIntent().getStringExtra("label");
        // The "label" extra must not be null. When it equals the "not set" placeholder, the field
        // stays empty, so the placeholder is never edited as if it were a real label.
        if (!this.label.equals(getResources().getString(R.string.str_not_set))) {
            this.labelInput.setText(label);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the screen width minus 40 px, the height wraps its content, and the window is
        // centred.
        layoutParams.y = -10;
        layoutParams.width = (displayMetrics.widthPixels - 40);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.btCancel).setOnClickListener(new LabelCancelClickListener(this));

        findViewById(R.id.btSet).setOnClickListener(new LabelConfirmClickListener(this));
    }
}
