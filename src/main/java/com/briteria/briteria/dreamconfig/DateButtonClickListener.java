package com.briteria.briteria.dreamconfig;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dialogs.DialogStatisticsDreamsDatePicker;

import java.util.TimeZone;

// callback for date button click
final class DateButtonClickListener implements View.OnClickListener {

    final StatisticsFragment fragment;

    DateButtonClickListener(StatisticsFragment statisticsFragment) {
        fragment = statisticsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The picker opens only when nap records exist; the lookup of the last entry below would
        // otherwise use index -1.
        if (NapAlarmManager.getInstance().napRecords.size() != 0) {
            // create dialog to select date
            Intent intent = new Intent(fragment.getContext(), DialogStatisticsDreamsDatePicker.class);

            // check if timestamp has not been set and if so initialize
            if (fragment.prefs.getLong("statDate", 0) == 0) {
                // With today selected, the picker starts at the current moment rather than at an
                // older time.
                fragment.selectedTimestamp = System.currentTimeMillis();
            }

            // offset of the default time zone
            int rawOffset = TimeZone.getDefault().getRawOffset();
            // get DST savings, if in effect at the oldest record
            int zoneOffset = rawOffset + (TimeZone.getDefault().inDaylightTime(new java.util.Date(NapAlarmManager.getInstance()
                    .napRecords.get(NapAlarmManager.getInstance().napRecords.size()-1).startTime)) ? TimeZone.getDefault().getDSTSavings() : 0);

            // send timestamp and minimum date to new date selection dialog
            intent.putExtra("timestamp", fragment.selectedTimestamp);
            // minimum date: the oldest record aligned to its local day boundary
            long napCorrectionAhead = NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().napRecords.size()-1).startTime + zoneOffset;
            // Subtracting 12 h and taking the remainder of a day gives the time elapsed since the
            // last local noon.
            napCorrectionAhead = napCorrectionAhead - 43200000L;
            napCorrectionAhead = napCorrectionAhead % 86400000L;
            // Yields local midnight 36 h after the last local noon at or before that record.
            // Example in UTC: a record at 09:00 gives a remainder of 21 h, so 09:00 - 21 h + 36 h
            // = 00:00 of the next day.
            long minDate = NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().napRecords.size()-1).startTime - napCorrectionAhead + 36 * 3600000L;
            intent.putExtra("minTimestamp", minDate);

            // code 1 for result processing
            fragment.startActivityForResult(intent, 1);
        }
    }
}
