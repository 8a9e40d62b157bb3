package com.briteria.briteria.extra;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Holds the start of the 14-day trial: the first start of the app, kept in SharedPreferences
 * "sleep" under "firstStart".
 */
public final class AlarmClock {
    public static Date startDate;

    private AlarmClock() {
    }

    /**
     * Sets startDate from the stored first start; the first call ever stores the current time.
     * Later calls leave startDate as it is.
     */
    public static synchronized void init(Context context) {
        if (startDate != null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sleep", Context.MODE_PRIVATE);
        long firstStart = preferences.getLong("firstStart", 0);
        if (firstStart == 0) {
            firstStart = System.currentTimeMillis();
            preferences.edit().putLong("firstStart", firstStart).apply();
        }
        startDate = new Date(firstStart);
    }
}
