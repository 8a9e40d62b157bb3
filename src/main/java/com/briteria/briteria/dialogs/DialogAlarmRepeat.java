/*
 * Shows a picker for the weekdays and week parity of an alarm's repeat rule, seeded from the
 * caller's "repeat" text. onCreate parses that text once into seven day boxes and one of three
 * week radios, sizes the dialog window, and attaches click listeners to every day row, each
 * week-option row and radio, and the Cancel and Set buttons. The boxes and radios are package
 * fields, which lets those listeners read and change them after onCreate returns.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.briteria.briteria.R;

public class DialogAlarmRepeat extends Activity {
	
	/**
	 * These are null until onCreate looks them up, and the row listeners flip them directly.
	 */
	CheckBox mondayCheckBox=null;
	CheckBox tuesdayCheckBox=null;
	CheckBox wednesdayCheckBox=null;
	CheckBox thursdayCheckBox=null;
	CheckBox fridayCheckBox=null;
	CheckBox saturdayCheckBox=null;
	CheckBox sundayCheckBox=null;
	
	/**
	 * These are the three week options, and selectRepeatOption keeps exactly one of them checked
	 * for each known option string.
	 */
	RadioButton everyWeekRadio=null;
	RadioButton oddThisWeekRadio=null;
	RadioButton evenNextWeekRadio=null;
	
	/**
	 * This holds the raw repeat text from the launching intent, and onCreate derives every initial
	 * check state from it.
	 */
	String repeatValue="";
	
	public static String sharedText="SK0yDst0CPh0caU2J+";
	public static String sharedExtraText="Ycj";
	
	/**
	 * Sets the following repeat option, already marking it.
	 * @param option The repeat option to select and mark.
	 * Can be "every_week", "odd_only", or "even_only"
	 */
	final void selectRepeatOption(String option) {
		// Each case sets all three radios itself, so the result does not rely on them sharing a
		// group; any other string leaves them unchanged.
		switch(option) {
			case "odd_only":
				everyWeekRadio.setChecked(false);
				oddThisWeekRadio.setChecked(true);
				evenNextWeekRadio.setChecked(false);
				break;
			case "even_only":
				everyWeekRadio.setChecked(false);
				oddThisWeekRadio.setChecked(false);
				evenNextWeekRadio.setChecked(true);
				break;
			case "every_week":
				everyWeekRadio.setChecked(true);
				oddThisWeekRadio.setChecked(false);
				evenNextWeekRadio.setChecked(false);
				break;
			default:
				break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The launching intent must carry a "repeat" string extra.
        repeatValue=getIntent().getExtras().getString("repeat");
        setContentView(R.layout.dialog_alarm_repeat);

		mondayCheckBox=(CheckBox)findViewById(R.id.cbMonday);
		tuesdayCheckBox=(CheckBox)findViewById(R.id.cbTuesday);
		wednesdayCheckBox=(CheckBox)findViewById(R.id.cbWednesday);
		thursdayCheckBox=(CheckBox)findViewById(R.id.cbThursday);
		fridayCheckBox=(CheckBox)findViewById(R.id.cbFriday);
		saturdayCheckBox=(CheckBox)findViewById(R.id.cbSaturday);
		sundayCheckBox=(CheckBox)findViewById(R.id.cbSunday);
		
		// These are case-sensitive substring tests: "Mo, We" checks Monday and Wednesday and
		// clears the other five, while "every day" checks all seven. Each else branch clears the
		// box explicitly, overriding whatever the layout set.
		if (repeatValue.contains("Mo") || repeatValue.contains("every day")) mondayCheckBox.setChecked(true);
		else mondayCheckBox.setChecked(false);
		if (repeatValue.contains("Tu") || repeatValue.contains("every day")) tuesdayCheckBox.setChecked(true);
		else tuesdayCheckBox.setChecked(false);
		if (repeatValue.contains("We") || repeatValue.contains("every day")) wednesdayCheckBox.setChecked(true);
		else wednesdayCheckBox.setChecked(false);
		if (repeatValue.contains("Th") || repeatValue.contains("every day")) thursdayCheckBox.setChecked(true);
		else thursdayCheckBox.setChecked(false);
		if (repeatValue.contains("Fr") || repeatValue.contains("every day")) fridayCheckBox.setChecked(true);
		else fridayCheckBox.setChecked(false);
		if (repeatValue.contains("Sa") || repeatValue.contains("every day")) saturdayCheckBox.setChecked(true);
		else saturdayCheckBox.setChecked(false);
		if (repeatValue.contains("Su") || repeatValue.contains("every day")) sundayCheckBox.setChecked(true);
		else sundayCheckBox.setChecked(false);

        RelativeLayout mondayRlayout=(RelativeLayout) findViewById(R.id.rlMonday);
        RelativeLayout tuesdayRlayout=(RelativeLayout) findViewById(R.id.rlTuesday);
        RelativeLayout wednesdayRlayout=(RelativeLayout) findViewById(R.id.rlWednesday);
        RelativeLayout thursdayRlayout=(RelativeLayout) findViewById(R.id.rlThursday);
        RelativeLayout fridayRlayout=(RelativeLayout) findViewById(R.id.rlFriday);
        RelativeLayout saturdayRlayout=(RelativeLayout) findViewById(R.id.rlSaturday);
        RelativeLayout sundayRlayout=(RelativeLayout) findViewById(R.id.rlSunday);
        
        // The radios are looked up before the parity test below because selectRepeatOption sets
        // all three of them.
        everyWeekRadio=(RadioButton)findViewById(R.id.rbRepeatEvery);
        oddThisWeekRadio=(RadioButton)findViewById(R.id.rbRepeatEveryOtherThis);    
        evenNextWeekRadio=(RadioButton)findViewById(R.id.rbRepeatEveryOtherNext);
        
        // The parity test ignores case and odd wins over even: "Odd weeks" selects odd_only,
        // "even" selects even_only, and text with neither selects every week.
        if (repeatValue.toLowerCase().contains("odd")) selectRepeatOption("odd_only");
        else if (repeatValue.toLowerCase().contains("even")) selectRepeatOption("even_only");
        else selectRepeatOption("every_week");
        
        RelativeLayout everyWeekRlayout=(RelativeLayout)findViewById(R.id.rlRepeatEveryWeek);
        RelativeLayout oddThisWeekRlayout=(RelativeLayout)findViewById(R.id.rlRepeatEveryOtherWeekStartingThisWeek);
        RelativeLayout evenNextWeekRlayout=(RelativeLayout)findViewById(R.id.rlRepeatEveryOtherWeekStartingNextWeek);

		// The window is the screen width less 40 pixels, as tall as its content, centered, and
		// nudged by the negative y offset.
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowParams.y = -10;
        windowParams.width = metrics.widthPixels-40;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowParams);	
        getWindow().setGravity(Gravity.CENTER);

        mondayRlayout.setOnClickListener(new RepeatToggleClickListener(this));
        // The Tuesday to Sunday row listeners each flip their own day's box, so a tap anywhere on
        // the row counts.
        tuesdayRlayout.setOnClickListener(new TuesdayRowClickListener(this));
        wednesdayRlayout.setOnClickListener(new WednesdayRowClickListener(this));
        thursdayRlayout.setOnClickListener(new ThursdayRowClickListener(this));
        fridayRlayout.setOnClickListener(new FridayRowClickListener(this));
        saturdayRlayout.setOnClickListener(new SaturdayRowClickListener(this));
        sundayRlayout.setOnClickListener(new SundayRowClickListener(this));
        // The every-week and odd rows go through selectRepeatOption, which also clears the other
        // two radios.
        everyWeekRlayout.setOnClickListener(new EveryWeekSelectListener(this));
        oddThisWeekRlayout.setOnClickListener(new OddWeekSelectListener(this));
        evenNextWeekRlayout.setOnClickListener(new RepeatEvenClickListener(this));
        everyWeekRadio.setOnClickListener(new RepeatWeeklyClickListener(this));
        oddThisWeekRadio.setOnClickListener(new RepeatOddClickListener(this));
        evenNextWeekRadio.setOnClickListener(new RepeatEvenAltClickListener(this));
        
        findViewById(R.id.btCancel).setOnClickListener(new RepeatCancelClickListener(this));
        
        findViewById(R.id.btSet).setOnClickListener(new RepeatConfirmClickListener(this));
	}
}
