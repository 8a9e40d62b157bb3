/*
 * Lets the user pick a calendar day and returns it as a local-midnight timestamp. onCreate seeds
 * the picker from the "timestamp" extra and bounds its range: with a "minTimestamp" extra the
 * latest day is tied to the most recent local noon, and otherwise to twelve hours from now. The
 * selected date fields are package fields that DatePickerSetListener fills before it calls
 * dateToMillis.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.briteria.briteria.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DialogStatisticsDreamsDatePicker extends Activity {
	public static String sharedText="MIIBIjANBgkqhki";

	int hourOfDay=0;
    int minuteOfHour=0;
    /**
     * These are seeded from the intent and later overwritten from the picker by
     * DatePickerSetListener; the month is zero-based.
     */
    int selectedYear=0;
    int selectedMonth=0;
    int selectedDay=0;
    
    DatePicker datePicker=null;
    
    /*
	 * Returns the timestamp for the given date at local midnight: the hour of day,
	 * minutes, seconds and milliseconds cleared.
	 */
    static long dateToMillis(int year,int month,int day) {
    	// Calendar.getInstance starts from the current moment in the default zone, and every date
    	// and time field is then overwritten; the month is zero-based, as DatePicker reports it.
    	Calendar calendar=Calendar.getInstance();
    	calendar.set(Calendar.YEAR, year);
    	calendar.set(Calendar.MONTH, month);
    	calendar.set(Calendar.DAY_OF_MONTH, day);
    	calendar.set(Calendar.HOUR_OF_DAY,0);
    	calendar.set(Calendar.MINUTE,0);
    	calendar.set(Calendar.SECOND,0);
    	calendar.set(Calendar.MILLISECOND,0);
    	return calendar.getTimeInMillis();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setFinishOnTouchOutside(false);
        
        setContentView(R.layout.dialog_statistics_datepicker);
        
        Calendar calendar=Calendar.getInstance();
        // Without the extra, the default 0 opens the picker on the epoch's date in local time.
        calendar.setTime(new Date(getIntent().getLongExtra("timestamp", 0)));
        
        selectedYear=calendar.get(Calendar.YEAR);
        selectedMonth=calendar.get(Calendar.MONTH);
        selectedDay=calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
        minuteOfHour=calendar.get(Calendar.MINUTE);
        
        datePicker=(DatePicker)findViewById(R.id.dpDatePicker);
        // This is the local offset from UTC now, with daylight saving when in effect, used to locate local noon.
        int offset=TimeZone.getDefault().getOffset(System.currentTimeMillis());
        
        // At UTC+2 and 15:30 local time, now+offset-12h leaves a remainder of 3.5 h, so the
        // maximum becomes today's 12:00. At 09:00 local time the remainder is 21 h, so the maximum
        // is yesterday's noon and today cannot be chosen. Without a minimum, the maximum is now
        // plus 12 hours, which reaches tomorrow once local time is past noon.
        if (getIntent().hasExtra("minTimestamp")) {
            datePicker.setMinDate(getIntent().getLongExtra("minTimestamp", 0));
            // latest date is the most recent local noon, but never before the minimum
            datePicker.setMaxDate(Math.max(getIntent().getLongExtra("minTimestamp", 0),System.currentTimeMillis()-((System.currentTimeMillis()+offset-12*60*60*1000)%(24*60*60*1000))));
        } else datePicker.setMaxDate(System.currentTimeMillis()+12*60*60*1000);
        // The picker is initialised with a null listener; DatePickerSetListener reads the date
        // back when Set is pressed.
        datePicker.init(selectedYear, selectedMonth, selectedDay, null);
        
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowParams.y = -10;
        windowParams.width = metrics.widthPixels-40;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowParams);	
        getWindow().setGravity(Gravity.CENTER);
        
        findViewById(R.id.btCancel).setOnClickListener(new DatePickerCancelListener(this));
        findViewById(R.id.btSet).setOnClickListener(new DatePickerSetListener(this));
    }
}
