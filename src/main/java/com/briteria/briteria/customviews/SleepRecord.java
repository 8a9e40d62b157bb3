package com.briteria.briteria.customviews;

import android.graphics.Path;

import java.util.ArrayList;

public final class SleepRecord {
    ArrayList segments = null;

    public SleepRecord() {
    }

    public SleepRecord(ArrayList segments, int id, long lightSleep, long deepSleep, long remSleep, long awakeTime, long duration, String label, long startTime, long endTime, float scale, float pathHeight, Path path, Path strokePath, int colorIndex, long offset, ArrayList points, ArrayList lightPoints, String note, ArrayList markers, ArrayList labels) {
        this.segments = segments;
        this.id = id;
        this.duration = duration;
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scale = scale;
        this.pathHeight = pathHeight;
        this.path = path;
        this.strokePath = strokePath;
        this.colorIndex = colorIndex;
        this.offset = offset;
        this.points = points;
        this.lightPoints = lightPoints;
        this.note = note;
        this.markers = markers;
        this.labels = labels;
        this.lightSleep = lightSleep;
        this.deepSleep = deepSleep;
        this.remSleep = remSleep;
        this.awakeTime = awakeTime;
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
    float pathHeight = 0.0F;
    Path path = null;
    Path strokePath = null;
    int colorIndex = 0;

    public String note = null;
    public ArrayList points = null;
    ArrayList lightPoints = null;
    public ArrayList markers = null;
    ArrayList labels = null;

    public long lightSleep = 0;
    public long deepSleep = 0;
    public long remSleep = 0;
    public long awakeTime = 0;
}
