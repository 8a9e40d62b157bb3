/*
 * Background task that recomputes a count for each entry in NapAlarmManager.entries and stores it
 * with updateActivityDuration. The entry's type picks the rule. Type 0 counts extraRecords whose
 * daytimeActivities list the entry id, and type 1 counts dreams whose activityIdsText list it.
 * Type 2 derives a signed score, and any other type gets 0. The manager's lists are read directly
 * on the worker thread, with one database update per entry.
 */
package com.briteria.briteria.extra;

import android.content.Context;
import android.os.AsyncTask;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

import java.util.Arrays;

public final class NapCountTask extends AsyncTask {
    public static String segment = "99IvbohXxIvmqtCLO8HnOezILz0k+Zmm/q3MhJ9fPIkIR/JAFon6N";
    Context context;

    @Override
    protected final Object doInBackground(Object[] params) {
        int count;
        // The context must be the first execute argument; SaveClickListener passes a one-element
        // Context array.
        this.context = (Context) params[0];
        for (int index = 0; index < NapAlarmManager.getInstance().entries.size(); index++) {
            switch (NapAlarmManager.getInstance().entries.get(index).type) {
                case 0:
                    int recordMatches = 0;
                    for (int j = 0; j < NapAlarmManager.getInstance().extraRecords.size(); j++) {
                        // Ids are compared as whole comma-separated tokens, so id 1 does not match
                        // "11,12"; a null list counts as no match.
                        if (NapAlarmManager.getInstance().extraRecords.get(j).daytimeActivities != null && Arrays.asList(NapAlarmManager.getInstance().extraRecords.get(j).daytimeActivities.split(",")).contains(String.valueOf(NapAlarmManager.getInstance().entries.get(index).id))) {
                            recordMatches++;
                        }
                    }
                    count = recordMatches;
                    break;
                case 1:
                    int dreamMatches = 0;
                    for (int j = 0; j < NapAlarmManager.getInstance().dreams.size(); j++) {
                        if (NapAlarmManager.getInstance().dreams.get(j).activityIdsText != null && Arrays.asList(NapAlarmManager.getInstance().dreams.get(j).activityIdsText.split(",")).contains(String.valueOf(NapAlarmManager.getInstance().entries.get(index).id))) {
                            dreamMatches++;
                        }
                    }
                    count = dreamMatches;
                    break;
                // Gives the score's magnitude, negative if any dream lists the entry's id; score -5
                // gives -5 when tagged, 5 otherwise, and 0 stays 0.
                case 2:
                    int signedScore = 0;
                    for (int j = 0; j < NapAlarmManager.getInstance().dreams.size(); j++) {
                        if (NapAlarmManager.getInstance().dreams.get(j).activityIdsText != null && Arrays.asList(NapAlarmManager.getInstance().dreams.get(j).activityIdsText.split(",")).contains(String.valueOf(NapAlarmManager.getInstance().entries.get(index).id))) {
                            signedScore = Math.abs(NapAlarmManager.getInstance().entries.get(index).score) * -1;
                        }
                    }
                    count = signedScore == 0 ? Math.abs(NapAlarmManager.getInstance().entries.get(index).score) : signedScore;
                    break;
                default:
                    count = 0;
                    break;
            }
            // Also runs for unknown types, which writes 0.
            DatabaseHelper.getInstance(this.context).updateActivityDuration(NapAlarmManager.getInstance().entries.get(index).id, count);
        }
        return null;
    }
}
