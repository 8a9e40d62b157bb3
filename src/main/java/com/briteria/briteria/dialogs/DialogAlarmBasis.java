/*
 * Dialog-styled activity for picking how an alarm decides when to fire: one of the bases "exact",
 * "smart", "rem" or "cycle". onCreate reads the current basis, tolerance, sensitivity and cycle
 * list from intent extras, sets up the widgets, then calls selectBasis, which shows the option
 * panels for that basis and sets the tolerance seek bar's range. The tolerance is kept in two
 * units: minutes for smart, hours for rem and cycle. Both are stored, so switching bases can
 * restore either one. Click and seek listener classes get a reference to this activity and work on
 * its package-private fields.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteria.briteria.R;

public class DialogAlarmBasis extends Activity {
    public static String sharedText = "ooCCvFhfs";
    public static String sharedTextExtra = "/4H1bsgVhM+SY";

    DialogStateMarker helper = null;
    /**
     * Holds one of "exact", "smart", "rem" or "cycle"; it is set from the intent and then by
     * selectBasis.
     */
    String basis = "";
    EditText labelInput = null;
    RadioButton exactRadio = null;
    RadioButton smartRadio = null;
    RadioButton remRadio = null;
    RadioButton cycleRadio = null;
    RelativeLayout exactLayout = null;
    RelativeLayout smartLayout = null;
    RelativeLayout remLayout = null;
    RelativeLayout cycleLayout = null;
    CheckBox lastCycleBox = null;
    CheckBox firstCycleBox = null;
    CheckBox secondCycleBox = null;
    CheckBox thirdCycleBox = null;
    CheckBox fourthCycleBox = null;
    CheckBox fifthCycleBox = null;
    CheckBox sixthCycleBox = null;
    SeekBar sensitivitySeekBar = null;
    SeekBar toleranceSeekBar = null;
    LinearLayout additionalOptionsLayout = null;
    LinearLayout sensitivityLayout = null;
    LinearLayout cyclesLayout = null;
    TextView toleranceText = null;
    TextView sensitivityText = null;
    int sensitivity = 0;
    String cycles = "";
    /**
     * Tolerance for smart, 1 to 60 minutes; the seek bar shows it as progress minus one.
     */
    int toleranceMinutes = 0;
    /**
     * Tolerance for rem and cycle, 1 to 24 hours; the seek bar also shows it as progress minus
     * one.
     */
    int toleranceHours = 0;
    /**
     * While true, choosing smart, rem or cycle resets both tolerances to 30 min and 24 h. onCreate
     * clears it around its first selectBasis call so the values from the intent are kept.
     */
    boolean applyDefaults = true;

    /**
     * Checks exactly one radio button, records the basis and shows or hides panels. Exact hides
     * all extra options and leaves the seek bar alone. Smart shows sensitivity. Rem and cycle show
     * the cycle checkboxes and act the same way. A name matching no case changes nothing. The
     * radio fields must be set before this runs.
     */
    final void selectBasis(String basisName) {
        switch (basisName) {
            case "exact":
                this.exactRadio.setChecked(true);
                this.smartRadio.setChecked(false);
                this.remRadio.setChecked(false);
                this.cycleRadio.setChecked(false);
                this.basis = "exact";

                this.additionalOptionsLayout.setVisibility(View.GONE);
                break;
            case "smart":
                this.exactRadio.setChecked(false);
                this.smartRadio.setChecked(true);
                this.remRadio.setChecked(false);
                this.cycleRadio.setChecked(false);
                this.basis = "smart";

                this.additionalOptionsLayout.setVisibility(View.VISIBLE);
                this.sensitivityLayout.setVisibility(View.VISIBLE);
                this.cyclesLayout.setVisibility(View.GONE);
                // With a 0..59 range and progress minutes minus one, the bar covers 1..60 min. For
                // example, the 30 min default gives progress 29.
                this.toleranceSeekBar.setMax(59);
                if (applyDefaults) {
                    this.toleranceMinutes = 30;
                    this.toleranceHours = 24;
                }
                this.toleranceSeekBar.setProgress(toleranceMinutes - 1);
                break;
            case "rem":
                this.exactRadio.setChecked(false);
                this.smartRadio.setChecked(false);
                this.remRadio.setChecked(true);
                this.cycleRadio.setChecked(false);
                this.basis = "rem";

                this.additionalOptionsLayout.setVisibility(View.VISIBLE);
                this.sensitivityLayout.setVisibility(View.GONE);
                this.cyclesLayout.setVisibility(View.VISIBLE);
                // A 0..23 range with progress hours minus one covers 1..24 h. The 24 h default
                // gives progress 23.
                this.toleranceSeekBar.setMax(23);
                if (applyDefaults) {
                    this.toleranceMinutes = 30;
                    this.toleranceHours = 24;
                }
                this.toleranceSeekBar.setProgress(this.toleranceHours - 1);
                break;
            case "cycle":
                this.exactRadio.setChecked(false);
                this.smartRadio.setChecked(false);
                this.remRadio.setChecked(false);
                this.cycleRadio.setChecked(true);
                this.basis = "cycle";

                this.additionalOptionsLayout.setVisibility(View.VISIBLE);
                this.sensitivityLayout.setVisibility(View.GONE);
                this.cyclesLayout.setVisibility(View.VISIBLE);
                this.toleranceSeekBar.setMax(23);
                if (applyDefaults) {
                    this.toleranceMinutes = 30;
                    this.toleranceHours = 24;
                }
                this.toleranceSeekBar.setProgress(this.toleranceHours - 1);
                break;
        }
    }

    /**
     * Returns "N min" for "smart" and "N h" for "cycle". Any other name, including "rem", gives an
     * empty string, so callers pass "cycle" for the hour form. For example, (30, "smart") gives
     * "30 min".
     */
    static String formatTolerance(int tolerance, String basisName) {
        String text = "";
        switch (basisName) {
            case "smart":
                text = String.valueOf(tolerance) + " min";
                break;
            case "cycle":
                text = String.valueOf(tolerance) + " h";
                break;
        }
        return text;
    }

    /**
     * Splits 0..100 into three bands: below 34 is low, 34 to 66 is medium, 67 and up is high. The
     * default of 50 reads as medium.
     */
    public static String getSensitivityLabel(Context context, int value) {
        return value < 34 ? context.getResources().getString(R.string.str_low)
                : value < 67 ? context.getResources().getString(R.string.str_medium)
                : context.getResources().getString(R.string.str_high);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Touching outside the window does not dismiss the dialog; only the buttons close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_alarm_basis);
        this.firstCycleBox = ((CheckBox) findViewById(R.id.cbFirst));
        this.secondCycleBox = ((CheckBox) findViewById(R.id.cbSecond));
        this.thirdCycleBox = ((CheckBox) findViewById(R.id.cbThird));
        this.fourthCycleBox = ((CheckBox) findViewById(R.id.cbFourth));
        this.fifthCycleBox = ((CheckBox) findViewById(R.id.cbFifth));
        this.sixthCycleBox = ((CheckBox) findViewById(R.id.cbSixth));
        this.lastCycleBox = ((CheckBox) findViewById(R.id.cbLast));
        this.sensitivitySeekBar = ((SeekBar) findViewById(R.id.sbSensitivity));
        this.toleranceSeekBar = ((SeekBar) findViewById(R.id.sbTolerance));
        this.toleranceText = ((TextView) findViewById(R.id.tvTolerance));
        this.sensitivityText = ((TextView) findViewById(R.id.tvSensitivity));
        this.additionalOptionsLayout = ((LinearLayout) findViewById(R.id.llAdditionalOptions));
        this.sensitivityLayout = ((LinearLayout) findViewById(R.id.llSensitivity));
        this.cyclesLayout = ((LinearLayout) findViewById(R.id.llCycles));
        this.labelInput = ((EditText) findViewById(R.id.etLabel));
        // This 0..100 range matches the bands in getSensitivityLabel.
        this.sensitivitySeekBar.setMax(100);

        // The "basis" extra is required; if it is null, the equals call below throws a
        // NullPointerException.
        this.basis = getIntent().getStringExtra("basis");
        // The single "tolerance" extra is read as minutes for smart and as hours for every other
        // basis. The unit not in use gets its default, so switching basis later still has a value.
        if (this.basis.equals("smart")) {
            this.toleranceMinutes = getIntent().getIntExtra("tolerance", 30);
            this.toleranceText.setText(formatTolerance(this.toleranceMinutes, "smart"));
            this.toleranceHours = 24;
        } else {
            this.toleranceHours = getIntent().getIntExtra("tolerance", 24);
            this.toleranceText.setText(formatTolerance(this.toleranceHours, "cycle"));
            this.toleranceMinutes = 30;
        }
        this.sensitivity = getIntent().getIntExtra("sensitivity", 50);
        this.sensitivityText.setText(getSensitivityLabel(getBaseContext(), this.sensitivity));
        this.sensitivitySeekBar.setProgress(this.sensitivity);
        // Also required to be non-null. Each box below is checked only if its word appears
        // anywhere in the string. For example, "First,Last" checks the first and last boxes.
        this.cycles = getIntent().getStringExtra("cycles");

        if (this.cycles.contains("First")) {
            this.firstCycleBox.setChecked(true);
        } else {
            this.firstCycleBox.setChecked(false);
        }
        if (this.cycles.contains("Second")) {
            this.secondCycleBox.setChecked(true);
        } else {
            this.secondCycleBox.setChecked(false);
        }
        if (this.cycles.contains("Third")) {
            this.thirdCycleBox.setChecked(true);
        } else {
            this.thirdCycleBox.setChecked(false);
        }
        if (this.cycles.contains("Fourth")) {
            this.fourthCycleBox.setChecked(true);
        } else {
            this.fourthCycleBox.setChecked(false);
        }
        if (this.cycles.contains("Fifth")) {
            this.fifthCycleBox.setChecked(true);
        } else {
            this.fifthCycleBox.setChecked(false);
        }
        if (this.cycles.contains("Sixth")) {
            this.sixthCycleBox.setChecked(true);
        } else {
            this.sixthCycleBox.setChecked(false);
        }
        if (this.cycles.contains("Last")) {
            this.lastCycleBox.setChecked(true);
        } else {
            this.lastCycleBox.setChecked(false);
        }

        // Sizes the window to the screen width minus 40 px, lets the height wrap its content, and
        // centres it with a small upward offset.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.y = -10;
        layoutParams.width = (displayMetrics.widthPixels - 40);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.btCancel).setOnClickListener(new CancelClickListener(this));

        findViewById(R.id.btSet).setOnClickListener(new BasisConfirmClickListener(this));

        // The radio buttons and rows are looked up here because selectBasis below uses them.
        this.exactRadio = ((RadioButton) findViewById(R.id.rbExact));
        this.smartRadio = ((RadioButton) findViewById(R.id.rbSmart));
        this.remRadio = ((RadioButton) findViewById(R.id.rbRem));
        this.cycleRadio = ((RadioButton) findViewById(R.id.rbCycle));
        this.exactLayout = ((RelativeLayout) findViewById(R.id.rlExact));
        this.smartLayout = ((RelativeLayout) findViewById(R.id.rlSmart));
        this.remLayout = ((RelativeLayout) findViewById(R.id.rlRem));
        this.cycleLayout = ((RelativeLayout) findViewById(R.id.rlCycle));

        // Turns defaults off only for this first selection so the intent's tolerance sets the seek
        // bar position.
        this.applyDefaults = false;
        selectBasis(this.basis);
        this.applyDefaults = true;

        // Each basis gets one listener on its radio button and another on the row layout around
        // it, so a tap on either can select it.
        this.exactRadio.setOnClickListener(new BasisExactClickListener(this));
        this.exactLayout.setOnClickListener(new BasisExactAltClickListener(this));

        this.smartRadio.setOnClickListener(new BasisSmartClickListener(this));
        this.smartLayout.setOnClickListener(new BasisSmartAltClickListener(this));

        this.remRadio.setOnClickListener(new BasisRemClickListener(this));
        this.remLayout.setOnClickListener(new BasisRemAltClickListener(this));

        this.cycleRadio.setOnClickListener(new BasisCycleClickListener(this));
        this.cycleLayout.setOnClickListener(new CycleSelectListener(this));

        // Listeners are attached after the initial setProgress calls, so the set-up values do not
        // trigger them.
        this.toleranceSeekBar.setOnSeekBarChangeListener(new DurationSeekListener(this));
        this.sensitivitySeekBar.setOnSeekBarChangeListener(new SmartStrengthSeekListener(this));
    }
}
