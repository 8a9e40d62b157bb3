/*
 * Holds one set of sleep statistics as plain fields so the results can pass between the task's two
 * steps. The constructor copies each argument into its field in order, and nothing is computed
 * here.
 */
package com.briteria.briteria.extra;

import com.briteria.briteria.entity.ItemRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Carries the statistics from doInBackground to onPostExecute. Times are in ms, the per-activity
 * maps are keyed by activity id.
 */
final class SleepStats {
    final SleepStatsTask owner;
    int asleepHours;
    int asleepMinutes;
    int asleepPercentage;
    int deepSleepHours;
    int deepSleepMinutes;
    int deepSleepPercentage;
    float avgCycles;
    float avgDreams;
    long avgDeepSleep;
    long avgSleepTime;
    ArrayList<ItemRecord> activities;
    HashMap<Long, Integer> activityCounts;
    HashMap<Long, Long> activityDeepSleep;
    HashMap<Long, Long> activitySleepTime;
    HashMap<Long, Float> activityDreams;
    HashMap<Long, Float> activityCycles;

    /**
     * There are seventeen positional parameters, several of the same type (two HashMap<Long,
     * Long>, runs of int and long), so two swapped arguments still compile and land in the wrong
     * fields.
     */
    SleepStats(SleepStatsTask ownerTask, int asleepH, int asleepMin, int asleepPct, int deepH, int deepMin,
               int deepPct, float cycles, float dreams, long deepAverage, long asleepAverage,
               ArrayList<ItemRecord> activityList, HashMap<Long, Integer> counts,
               HashMap<Long, Long> deepPerActivity, HashMap<Long, Long> asleepPerActivity,
               HashMap<Long, Float> dreamsPerActivity, HashMap<Long, Float> cyclesPerActivity) {
        owner = ownerTask;
        asleepHours = asleepH;
        asleepMinutes = asleepMin;
        asleepPercentage = asleepPct;
        deepSleepHours = deepH;
        deepSleepMinutes = deepMin;
        deepSleepPercentage = deepPct;
        avgCycles = cycles;
        avgDreams = dreams;
        avgDeepSleep = deepAverage;
        avgSleepTime = asleepAverage;
        // The list and maps are stored as given, not copied, so the receiver shares them with the
        // code that built them.
        activities = activityList;
        activityCounts = counts;
        activityDeepSleep = deepPerActivity;
        activitySleepTime = asleepPerActivity;
        activityDreams = dreamsPerActivity;
        activityCycles = cyclesPerActivity;
    }
}
