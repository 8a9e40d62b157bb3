/*
 * Loads one session's movement samples on a worker thread, then fills the row's SleepDataView with
 * them. doInBackground queries the session's table through NapAlarmManager, widens the Short
 * values to floats and takes their average with computeTrimmedAverage. onPostExecute runs on the
 * UI thread and copies the session's times, labels and scale into the view. When a night position
 * is shown it also adds the bottom band and chart data, and it finishes by building paths and
 * redrawing. The view holder passed to execute is kept in a field so both steps use the same
 * session and view.
 */
package com.briteria.briteria.extra;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Pair;

import com.briteria.briteria.adapters.NapViewHolder;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.entity.SoundTrack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class SleepDataTask extends AsyncTask {
    public static String segment = "iVof94gbY8rLmu6Q3XSRkhGKVOk1j/LIEi78noEF1aVNIE8f";
    NapViewHolder viewHolder;

    @Override
    protected final Object doInBackground(Object[] params) {
        this.viewHolder = (NapViewHolder) params[0];
        SoundTrack soundTrack = this.viewHolder.session;
        new ArrayList();
        ArrayList samples = new ArrayList();
        // The query returns Short values, and each becomes a float sample in the same order.
        ArrayList movements = NapAlarmManager.getInstance().queryRecords(((NapViewHolder) params[0]).context, ((NapViewHolder) params[0]).session.tableName);
        samples.clear();
        for (int i = 0; i < movements.size(); i++) {
            samples.add(Float.valueOf((float) ((Short) movements.get(i)).shortValue()));
        }
        movements.clear();
        NapAlarmManager.getInstance();
        float average = NapAlarmManager.computeTrimmedAverage(samples);
        return new SleepDataResult(this, average, samples);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SleepDataResult sleepDataResult = (SleepDataResult) obj;
        super.onPostExecute(sleepDataResult);
        SleepDataView sleepDataView = this.viewHolder.napGraph;
        ArrayList samples = sleepDataResult.values;
        long start = this.viewHolder.session.startTime;
        // finishTime serves as the end timestamp and sleepDuration as the duration label source.
        long end = this.viewHolder.session.finishTime;
        long duration = this.viewHolder.session.sleepDuration;
        int sourceType = this.viewHolder.session.sleepNumber;
        float average = sleepDataResult.average;
        String title = this.viewHolder.session.creationDate;
        sleepDataView.valueRange = average;
        sleepDataView.heights = samples;
        sleepDataView.pointCount = samples.size();
        // This value comes from totalMillis but is replaced below by the end-minus-start value
        // before computeScale reads it.
        sleepDataView.durationSeconds = (int) sleepDataView.totalMillis / 1000;
        // A sleepNumber of -1 leaves the view's earlier sourceType and showSourceLabel untouched.
        if (sourceType != -1) {
            sleepDataView.sourceType = sourceType;
            sleepDataView.showSourceLabel = SleepDataView.isSourceEnabled(title) || NapAlarmManager.getInstance().notifyEnabled;
        }
        sleepDataView.hasData = true;
        sleepDataView.startTime = start;
        sleepDataView.endTime = end;
        // AM and PM markers are lowercased, so a label formatted as "11:05 PM" reads "11:05 pm".
        sleepDataView.startLabel = sleepDataView.timeFormat.format(Long.valueOf(start)).replace("AM", "am").replace("PM", "pm");
        sleepDataView.endLabel = sleepDataView.timeFormat.format(Long.valueOf(end)).replace("AM", "am").replace("PM", "pm");
        // Hours and minutes of the duration, a leading "0 h " removed.
        sleepDataView.durationLabel = String.format("%d h %d min", duration / 3600000, duration / 60000 % 60).replaceFirst("^0 h ", "");
        // Minute within the hour in the default time zone; 1830 s past an hour gives 30.
        sleepDataView.startMinute = (int) (((start + TimeZone.getDefault().getOffset(start)) / 1000) % 3600) / 60;
        // The hour comes from a Calendar in the default zone, matching the zone offset used for
        // startMinute.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date(start));
        sleepDataView.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Seconds between end and start; 22:00 to 06:30 gives 30600.
        sleepDataView.durationSeconds = (int) (end - start) / 1000;
        // computeScale returns a Pair of Floats, the first stored as xSpacing and the second as
        // xStep. It reads the current width, which is 0 for a view not yet laid out.
        Pair computeScale = SleepDataView.computeScale(samples, sleepDataView.durationSeconds, sleepDataView.getWidth());
        sleepDataView.xSpacing = ((Float) computeScale.first).floatValue();
        sleepDataView.xStep = ((Float) computeScale.second).floatValue();
        // shownNightPosition -1 skips the bottom band and chart data and lets the plot use the full
        // height.
        if (NapAlarmManager.getInstance().shownNightPosition != -1) {
            // The plot stops 90 px above the bottom of the view, so a 600 px tall view gives
            // bottomY 510.
            sleepDataView.bottomY = Math.round(sleepDataView.getHeight() - 90);
            sleepDataView.topLinePath = new Path();
            sleepDataView.topLinePath.moveTo(0.0f, 0.0f);
            sleepDataView.topLinePath.lineTo((float) sleepDataView.getWidth(), 0.0f);
            sleepDataView.edgePaint = new Paint();
            sleepDataView.edgePaint.setStrokeWidth(sleepDataView.density);
            sleepDataView.edgePaint.setStyle(Paint.Style.STROKE);
            sleepDataView.edgePaint.setColor(Color.BLACK);
            sleepDataView.edgePaint.setStyle(Paint.Style.FILL);
            // Black fades to transparent across 50 px, matching the 50-px-wide edgeRect.
            sleepDataView.edgePaint.setShader(new LinearGradient(0.0f, 0.0f, 50.0f, 0.0f, Color.BLACK, 0, Shader.TileMode.MIRROR));
            // The gradient edge covers the leftmost 50 px of the band from bottomY down to the
            // view's bottom.
            sleepDataView.edgeRect = new Rect(0, sleepDataView.bottomY, 50, sleepDataView.getHeight());
            sleepDataView.invalidate();
            float spacing = sleepDataView.xSpacing;
            float step = sleepDataView.xStep;
            sleepDataView.getWidth();
            // Chart data uses the same spacing, step and average as the curve, plus the session's
            // start and end times.
            sleepDataView.sleepInfo = SleepDataView.buildChartData(samples, spacing, step, average, sleepDataView.getHeight(), sleepDataView.getContext(), sleepDataView.startTime, sleepDataView.endTime);
        } else {
            sleepDataView.bottomY = sleepDataView.getHeight();
        }
        // Paths are built only once bottomY has been set by either branch.
        sleepDataView.buildPaths();
        sleepDataView.invalidate();
    }
}
