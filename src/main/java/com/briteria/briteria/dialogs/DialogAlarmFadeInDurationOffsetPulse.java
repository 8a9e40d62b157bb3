/*
 * Dialog-styled activity that edits one alarm time setting on a single seek bar. The "type" extra
 * selects duration, fade_in, offset, vibration_pulse or vibration_pause. The "time" extra is
 * scaled into seek bar progress for that type and shown as text. Listener classes get this
 * activity and work on its fields when the bar moves or a button is pressed. An unknown type
 * leaves the bar at its default and the title unchanged.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteria.briteria.R;

public class DialogAlarmFadeInDurationOffsetPulse extends Activity {
    public static String sharedText = "RN59l77Dn45981fLlIY0ZPtXfjB";

    SeekBar timeSeekBar = null;
    TextView timeText = null;
    int seconds = 0;
    int minutes = 0;
    String unit = "seconds";
    String type = "";
    /**
     * Holds the raw "time" extra at first; some cases then rescale it in place into seek bar
     * progress.
     */
    int value;
    /**
     * Used by offset both as the seek bar maximum and as the seconds-per-minute divisor.
     */
    final int maxValue = 60;
    String sign = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_alarm_fade_in);
        this.timeSeekBar = ((SeekBar) findViewById(R.id.sbTime));
        this.type = getIntent().getStringExtra("type");
        this.timeText = ((TextView) findViewById(R.id.tvTime));
        // getInt returns 0 when "time" is missing.
        this.value = getIntent().getExtras().getInt("time");
        switch (this.type) {
            case "duration":
                this.timeSeekBar.setMax(600);
                // 0 and 9999 both mean no limit: the bar goes to 0. Any other value is seconds up
                // to 600; for example, 125 shows "2 min : 5 sec".
                if ((this.type.equals("duration")) && ((this.value == 0) || (this.value == 9999))) {
                    this.timeText.setText(getApplicationContext().getResources().getString(R.string.new_alarm_duration_not_limited));
                    this.timeSeekBar.setProgress(0);
                } else {
                    this.seconds = (this.value % 60);
                    this.minutes = (this.value / 60);

                    this.timeText.setText(String.format("%d min : %d sec", new Object[]{Integer.valueOf(this.minutes), Integer.valueOf(this.seconds)}));
                    this.timeSeekBar.setProgress(this.value);
                }
                setTitle(R.string.str_dialog_alarm_duration);
                break;
            case "fade_in":
                setTitle(R.string.str_dialog_alarm_fade_in_duration);
                this.timeSeekBar.setMax(30);
                // Fade-in is stored in seconds and moved in 10-second steps, up to 30 steps (300
                // s). Integer division truncates, so 95 s becomes progress 9 and shows "1 min : 30
                // sec".
                this.value /= 10;
                this.timeSeekBar.setProgress(this.value);
                this.seconds = (this.value * 10 % 60);
                this.minutes = (this.value * 10 / 60);
                this.timeText.setText(String.format("%d min : %d sec", new Object[]{Integer.valueOf(this.minutes), Integer.valueOf(this.seconds)}));
                break;
            case "offset":
                setTitle(R.string.str_dialog_alarm_offset);
                this.timeSeekBar.setMax(this.maxValue);
                this.timeSeekBar.setProgress(this.value);
                // Progress 0..60 is centred on 30, and each step is 10 s, so the offset runs from
                // -5 to +5 min. For example, 21 gives -90 s, which is -1 min and -30 s, shown as
                // "-1 min : 30 sec".
                this.seconds = ((this.value - 30) * 10 % this.maxValue);
                this.minutes = ((this.value - 30) * 10 / this.maxValue);

                // Both parts are checked because small offsets have zero minutes. For example, 27
                // gives -30 s, which is 0 min and -30 s, and needs the sign from the seconds.
                if ((this.minutes < 0) || (this.seconds < 0)) {
                    this.seconds = Math.abs(this.seconds);
                    this.minutes = Math.abs(this.minutes);
                    this.sign = "-";
                } else {
                    this.sign = "";
                }
                this.timeText.setText(String.format("%s%d min : %d sec", new Object[]{this.sign, Integer.valueOf(this.minutes), Integer.valueOf(this.seconds)}));
                break;
            case "vibration_pulse":
                setTitle(R.string.str_dialog_alarm_vibration_pulse);
                this.timeSeekBar.setMax(4);
                // A pulse of 1..5 s is kept as progress 0..4; seconds adds the one back for
                // display.
                this.value -= 1;
                this.timeSeekBar.setProgress(this.value);
                this.seconds = (this.value + 1);
                this.timeText.setText(String.format("%d sec", new Object[]{Integer.valueOf(this.seconds)}));
                break;
            case "vibration_pause":
                setTitle(R.string.str_dialog_alarm_vibration_pause);
                // A pause of 1..30 s maps to progress 0..29 the same way.
                this.timeSeekBar.setMax(29);
                this.value -= 1;
                this.timeSeekBar.setProgress(this.value);
                this.seconds = (this.value + 1);
                this.timeText.setText(String.format("%d sec", new Object[]{Integer.valueOf(this.seconds)}));
                break;
        }

        // Same window sizing as the other alarm dialogs: screen width minus 40 px, centred.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.y = -10;
        layoutParams.width = (displayMetrics.widthPixels - 40);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.btCancel).setOnClickListener(new PulseCancelClickListener(this));

        this.timeSeekBar.setOnSeekBarChangeListener(new PulseSeekBarChangeListener(this));

        findViewById(R.id.btSet).setOnClickListener(new PulseConfirmClickListener(this));
    }
}
