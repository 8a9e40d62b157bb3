/*
 * Mutable value object for one analysed sleep session: durations, cycle count, the wake window
 * with its optimal start and predicted wake time, a quality score, the drawing paths and the
 * activity and cut lists. All fields start at zero, empty or null, and are filled either by the
 * full constructor or by direct field writes. Several fields are public and also have getters, so
 * callers may use either.
 */
package com.briteria.briteria.customviews;

import android.graphics.Path;

import java.util.ArrayList;

public final class SleepRecord {
    /**
     * Untyped list, so element types are not checked at compile time; it stays null when the
     * no-argument constructor is used.
     */
    ArrayList segments = null;

    /**
     * Leaves every field at its declared default, with numbers at zero, the label empty, and
     * paths, lists and onset text null.
     */
    public SleepRecord() {
    }

    /**
     * Copies each argument into the field of the same name. The four durations come third to sixth
     * in the argument list but are assigned last, so a call must follow this parameter order, not
     * the field declaration order.
     */
    public SleepRecord(ArrayList segments, int cycleCount, long asleepDuration, long remSleepDuration, long lightSleepDuration, long deepSleepDuration, long optimalWakeStart, String label, long wakeWindowStart, long wakeWindowEnd, float quality, float activityPercentile, Path path, Path strokePath, int wakeCut, long predictedWake, ArrayList cuts, ArrayList wakeCuts, String currentCycleOnsets, ArrayList cutTimes, ArrayList smoothedActivity) {
        this.segments = segments;
        this.cycleCount = cycleCount;
        this.optimalWakeStart = optimalWakeStart;
        this.label = label;
        this.wakeWindowStart = wakeWindowStart;
        this.wakeWindowEnd = wakeWindowEnd;
        this.quality = quality;
        this.activityPercentile = activityPercentile;
        this.path = path;
        this.strokePath = strokePath;
        this.wakeCut = wakeCut;
        this.predictedWake = predictedWake;
        this.cuts = cuts;
        this.wakeCuts = wakeCuts;
        this.currentCycleOnsets = currentCycleOnsets;
        this.cutTimes = cutTimes;
        this.smoothedActivity = smoothedActivity;
        this.asleepDuration = asleepDuration;
        this.remSleepDuration = remSleepDuration;
        this.lightSleepDuration = lightSleepDuration;
        this.deepSleepDuration = deepSleepDuration;
    }

    public final int getCycleCount() {
        return cycleCount;
    }

    public final long getOptimalWakeStart() {
        return optimalWakeStart;
    }

    public final long getWakeWindowStart() {
        return wakeWindowStart;
    }

    public final long getWakeWindowEnd() {
        return wakeWindowEnd;
    }

    public final float getQuality() {
        return quality;
    }

    public final long getPredictedWake() {
        return predictedWake;
    }

    /**
     * Has no initializer, so it is 0 until a value is assigned.
     */
    public int cycleCount;
    public long wakeWindowStart = 0L;
    public long optimalWakeStart = 0L;
    public long predictedWake = 0L;

    public long wakeWindowEnd = 0L;
    public float quality = 0.0F;
    public String label = "";
    float activityPercentile = 0.0F;
    Path path = null;
    Path strokePath = null;
    int wakeCut = 0;

    public String currentCycleOnsets = null;
    public ArrayList cuts = null;
    ArrayList wakeCuts = null;
    public ArrayList cutTimes = null;
    ArrayList smoothedActivity = null;

    public long asleepDuration = 0;
    public long remSleepDuration = 0;
    public long lightSleepDuration = 0;
    public long deepSleepDuration = 0;
}
