/*
 * Lets the user pick an hour and minute, starting from the time in the caller's "timestamp" extra
 * read in the default time zone. onCreate seeds the picker in the system's 12- or 24-hour style,
 * choosing the newer or older TimePicker methods by SDK level, and sizes the window.
 * TimePickerSetListener then reads the picker back into hourOfDay and minuteOfHour and returns
 * them.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TimePicker;

import com.briteria.briteria.R;

import java.util.Calendar;
import java.util.Date;

public class DialogAlarmTimePicker extends Activity {
    int hourOfDay=0;
    int minuteOfHour=0;

    public static String sharedText="CAQ8AMIIBCgKCAQEAig";

    TimePicker timePicker=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A touch outside the dialog does not close it.
        setFinishOnTouchOutside(false);
        
        setContentView(R.layout.dialog_alarm_timepicker);
        
        Calendar calendar=Calendar.getInstance();
        // A missing extra defaults to 0, the epoch, whose local hour and minute depend on the
        // device's time zone.
        calendar.setTime(new Date(getIntent().getLongExtra("timestamp", 0)));
        
        hourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
        minuteOfHour=calendar.get(Calendar.MINUTE);
        
        timePicker=(TimePicker)findViewById(R.id.tpTime);
        if (DateFormat.is24HourFormat(getBaseContext())) {
        	timePicker.setIs24HourView(true);
        } else {
        	timePicker.setIs24HourView(false);
        }
        
        // setHour and setMinute exist from API 23; older releases use the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            timePicker.setMinute(minuteOfHour);
        	timePicker.setHour(hourOfDay);
        } else {
        	timePicker.setCurrentMinute(minuteOfHour);
        	timePicker.setCurrentHour(hourOfDay);
        }
        
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowParams.y = -10;
        windowParams.width = metrics.widthPixels-40;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowParams);	
        getWindow().setGravity(Gravity.CENTER);
        
        findViewById(R.id.btCancel).setOnClickListener(new TimePickerCancelListener(this));

        findViewById(R.id.btSet).setOnClickListener(new TimePickerSetListener(this));
    }
}
