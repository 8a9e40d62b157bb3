package com.briteria.briteria.customviews;

import android.graphics.Path;

import java.util.ArrayList;

public final class SleepRecord {
    ArrayList segments = null;

    public SleepRecord() {
    }

    public SleepRecord(ArrayList segments, int id, long asleepDuration, long remSleepDuration, long lightSleepDuration, long deepSleepDuration, long duration, String label, long startTime, long endTime, float scale, float activityPercentile, Path path, Path strokePath, int wakeCut, long offset, ArrayList points, ArrayList lightPoints, String note, ArrayList markers, ArrayList smoothedActivity) {
        this.segments = segments;
        this.id = id;
        this.duration = duration;
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scale = scale;
        this.activityPercentile = activityPercentile;
        this.path = path;
        this.strokePath = strokePath;
        this.wakeCut = wakeCut;
        this.offset = offset;
        this.points = points;
        this.lightPoints = lightPoints;
        this.note = note;
        this.markers = markers;
        this.smoothedActivity = smoothedActivity;
        this.asleepDuration = asleepDuration;
        this.remSleepDuration = remSleepDuration;
        this.lightSleepDuration = lightSleepDuration;
        this.deepSleepDuration = deepSleepDuration;
    }

    public final int getId() {
        return id;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final float getScale() {
        return scale;
    }

    public final long getOffset() {
        return offset;
    }

    public int id;
    public long startTime = 0L;
    public long duration = 0L;
    public long offset = 0L;

    public long endTime = 0L;
    public float scale = 0.0F;
    public String label = "";
    float activityPercentile = 0.0F;
    Path path = null;
    Path strokePath = null;
    int wakeCut = 0;

    public String note = null;
    public ArrayList points = null;
    ArrayList lightPoints = null;
    public ArrayList markers = null;
    ArrayList smoothedActivity = null;

    public long asleepDuration = 0;
    public long remSleepDuration = 0;
    public long lightSleepDuration = 0;
    public long deepSleepDuration = 0;
}
