/*
 * Draws one night of sleep data as a filled activity curve with start, end and duration labels and
 * hour ticks. It can also draw a five-row sleep-stage line with cycle numbers, shown when hasData
 * is false or NapAlarmManager's shownNightPosition is not -1. setData turns raw movement shorts
 * into floats and gets per-bucket heights and a value range from NapAlarmManager. It then takes
 * milliseconds and pixels per bucket from computeScale, runs the static buildChartData for a
 * SleepRecord while hasData is false, and rebuilds paths with buildPaths. onLayout creates the
 * header and edge gradients and rebuilds the paths whenever the size changes, and onDraw only
 * reads the fields these steps fill.
 */
package com.briteria.briteria.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A custom View whose measured size follows aspectRatio (width over height, 4/3 by default). Its
 * drawable state is the set of paths, labels and the SleepRecord that setData, buildPaths and
 * onLayout prepare.
 */
public class SleepDataView extends View {

    /**
     * Flat list of pairs read two at a time from an even index: the x position of an hour tick,
     * then the hour of day as a float from 0 to 23.
     */
    ArrayList<Float> hourLabels = new ArrayList<>();
    /**
     * Raw movement values widened to float; setData clears and refills it on every call.
     */
    ArrayList<Float> samples;
    /**
     * buildPaths appends one 3 for each point of a finished run that reached minRunLength. Nothing
     * in this class clears it, so it grows across calls.
     */
    ArrayList<Integer> stageMarks;
    ArrayList segmentStarts;
    private SleepDataHolder previewHelper;
    /**
     * Per-bucket heights set by setData. buildPaths replaces a list of zero or one entries with
     * the single value 100.
     */
    public ArrayList<Float> heights;
    ArrayList smoothedValues;
    Paint highlightPaint;
    Path highlightPath;
    Path underPath;
    Paint underGraphPaint;
    float baseline;
    /**
     * Horizontal pixels between adjacent points. setData takes it from computeScale, and
     * buildPaths recomputes it from the current width.
     */
    public float xStep;
    float halfWidth;
    /**
     * Divisor that scales heights to the drawable height. It starts at 1 so that buildPaths never
     * divides by zero before setData has run.
     */
    public float valueRange;
    /**
     * Integer ratio of densityDpi to the 160 dpi default, divided before widening to float: 480
     * dpi gives 3, and 240 dpi gives 1.
     */
    public float density;
    ArrayList extraValues;
    Paint centerTextPaint;
    private String separator;
    public String startLabel;
    public String endLabel;
    public String durationLabel;
    public long startTime;
    public long endTime;
    /**
     * Minute within the hour of startTime in the default time zone, from 0 to 59.
     */
    public int startMinute;
    public int startHour;
    public long durationSeconds;
    /**
     * Millisecond offset of the point buildPaths is handling, measured from startTime.
     */
    private long xOffsetMs;
    public long totalMillis;
    /**
     * Set true by setData for any sourceType other than -1, and never set back to false here. Once
     * true, setData no longer builds a stage record.
     */
    public boolean hasData;
    /**
     * Y of the curve's base. A height of 0 maps to bottomY - 35, and a height equal to valueRange
     * maps to y 0.
     */
    public int bottomY;
    Paint rightTextPaint;
    Paint leftTextPaint;
    Paint valuePaint;
    private double aspectRatio;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat durationFormat;
    private SimpleDateFormat minuteFormat;
    float offsetX;
    float offsetY;
    float offsetZ;
    Paint outlinePaint;
    public boolean showSourceLabel;
    float xLine;
    /**
     * Drawn top-left when showSourceLabel is set. The value -2 is shown as an ellipsis.
     */
    public int sourceType;
    public SleepRecord sleepInfo;
    float leftPad;
    float rightPad;
    float topPad;
    float bottomPad;
    float innerPad;
    Path headerPath;
    Paint headerPaint;
    public Rect edgeRect;
    public Paint edgePaint;
    public Path topLinePath;
    public int pointCount;
    /**
     * Milliseconds per point, the first value of computeScale, despite the name. buildPaths
     * multiplies it by the point index to get each point's time offset.
     */
    public float xSpacing;
    final int sampleStep = 10;
    int spareCount;
    int minRunLength;
    int runLength;
    ArrayList spareA;
    ArrayList spareB;
    ArrayList spareC;
    ArrayList spareD;
    Path cursorPath;
    Paint lineHighlightPaint;
    /**
     * Screen y limit: a point whose y is at or above this line (y not greater than thresholdY)
     * extends runLength in buildPaths.
     */
    float thresholdY;
    Paint tickPaint;

    /**
     * All three constructors set the same field defaults, so a new default must be added to each
     * of them.
     */
    public SleepDataView(Context context) {
        super(context);
        samples = new ArrayList<>();
        this.stageMarks = new ArrayList<>();
        this.segmentStarts = new ArrayList<>();
        this.heights = new ArrayList<>();
        this.smoothedValues = new ArrayList<>();
        this.baseline = 0;
        this.valueRange = 1;
        this.density = 0;
        this.extraValues = new ArrayList<>();
        this.separator = " ";
        this.startLabel = "";
        this.endLabel = "";
        this.durationLabel = "";
        this.startTime = 0;
        this.endTime = 0;
        this.startMinute = 0;
        this.startHour = 0;
        this.durationSeconds = 0;
        this.xOffsetMs = 0;
        this.totalMillis = 0;
        this.hasData = false;
        this.bottomY = 0;
        this.aspectRatio = (4.0D / 3.0D);
        this.timeFormat = null;
        this.durationFormat = null;
        this.minuteFormat = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.offsetZ = 0;
        this.showSourceLabel = false;
        this.xLine = 0.85f;
        this.sourceType = 0;
        this.sleepInfo = null;
        this.leftPad = 0;
        this.rightPad = 0;
        this.topPad = 0;
        this.bottomPad = 0;
        this.innerPad = 0;
        this.pointCount = 0;
        this.xSpacing = 0;
        this.spareCount = 0;
        this.minRunLength = 0;
        this.runLength = 0;
        this.spareA = new ArrayList<>();
        this.spareB = new ArrayList<>();
        this.spareC = new ArrayList<>();
        this.spareD = new ArrayList<>();
        this.cursorPath = null;
        this.lineHighlightPaint = null;
        this.thresholdY = 0;
        // initPaints reads getContext() and the 12/24-hour setting, so it runs only after every
        // field has its default.
        initPaints();
    }

    /**
     * Used when the view is inflated from XML; the body matches the one-argument constructor.
     */
    public SleepDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        samples = new ArrayList<>();
        this.stageMarks = new ArrayList<>();
        this.segmentStarts = new ArrayList<>();
        this.heights = new ArrayList<>();
        this.smoothedValues = new ArrayList<>();
        this.baseline = 0;
        this.valueRange = 1;
        this.density = 0;
        this.extraValues = new ArrayList<>();
        this.separator = " ";
        this.startLabel = "";
        this.endLabel = "";
        this.durationLabel = "";
        this.startTime = 0;
        this.endTime = 0;
        this.startMinute = 0;
        this.startHour = 0;
        this.durationSeconds = 0;
        this.xOffsetMs = 0;
        this.totalMillis = 0;
        this.hasData = false;
        this.bottomY = 0;
        this.aspectRatio = (4.0D / 3.0D);
        this.timeFormat = null;
        this.durationFormat = null;
        this.minuteFormat = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.offsetZ = 0;
        this.showSourceLabel = false;
        this.xLine = 0.85f;
        this.sourceType = 0;
        this.sleepInfo = null;
        this.leftPad = 0;
        this.rightPad = 0;
        this.topPad = 0;
        this.bottomPad = 0;
        this.innerPad = 0;
        this.pointCount = 0;
        this.xSpacing = 0;
        this.spareCount = 0;
        this.minRunLength = 0;
        this.runLength = 0;
        this.spareA = new ArrayList<>();
        this.spareB = new ArrayList<>();
        this.spareC = new ArrayList<>();
        this.spareD = new ArrayList<>();
        this.cursorPath = null;
        this.lineHighlightPaint = null;
        this.thresholdY = 0;
        initPaints();
    }

    /**
     * Same defaults as the other constructors, with a default style attribute passed to View.
     */
    public SleepDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        samples = new ArrayList<>();
        this.stageMarks = new ArrayList<>();
        this.segmentStarts = new ArrayList<>();
        this.heights = new ArrayList<>();
        this.smoothedValues = new ArrayList<>();
        this.baseline = 0;
        this.valueRange = 1;
        this.density = 0;
        this.extraValues = new ArrayList<>();
        this.separator = " ";
        this.startLabel = "";
        this.endLabel = "";
        this.durationLabel = "";
        this.startTime = 0;
        this.endTime = 0;
        this.startMinute = 0;
        this.startHour = 0;
        this.durationSeconds = 0;
        this.xOffsetMs = 0;
        this.totalMillis = 0;
        this.hasData = false;
        this.bottomY = 0;
        this.aspectRatio = (4.0D / 3.0D);
        this.timeFormat = null;
        this.durationFormat = null;
        this.minuteFormat = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.offsetZ = 0;
        this.showSourceLabel = false;
        this.xLine = 0.85f;
        this.sourceType = 0;
        this.sleepInfo = null;
        this.leftPad = 0;
        this.rightPad = 0;
        this.topPad = 0;
        this.bottomPad = 0;
        this.innerPad = 0;
        this.pointCount = 0;
        this.xSpacing = 0;
        this.spareCount = 0;
        this.minRunLength = 0;
        this.runLength = 0;
        this.spareA = new ArrayList<>();
        this.spareB = new ArrayList<>();
        this.spareC = new ArrayList<>();
        this.spareD = new ArrayList<>();
        this.cursorPath = null;
        this.lineHighlightPaint = null;
        this.thresholdY = 0;
        initPaints();
    }

    /**
     * Returns the time per sample in milliseconds and the horizontal pixel step per sample.
     */
    public static Pair<Float, Float> computeScale(ArrayList<Float> sampleList, long totalSeconds, int widthPx) {
        // The time step stays 0 when the list is empty.
        float msPerSample = 0.0F;
        int count = sampleList.size();
        float pxPerSample;
        if (count != 0) {
            // n samples span n - 1 gaps: 8 hours (28800 s) over 481 samples gives 28,800,000 / 480
            // = 60000 ms per sample. With one sample the divisor is clamped to 1.
            msPerSample = (float) (totalSeconds * 1000L) / Math.max(1, count - 1);
            count--;
            // Uses the same gap count, so the first sample sits at x 0 and the last at widthPx:
            // 1080 px over 481 samples gives 2.25 px.
            pxPerSample = (float) widthPx / Math.max(1, count);
        } else {
            // With no samples the whole width becomes one step.
            pxPerSample = widthPx;
        }

        return new Pair<>(msPerSample, pxPerSample);
    }

    /**
     * Creates the date formats and paints. Each paint is built only while it is null, so a
     * repeated call keeps the existing ones.
     */
    private void initPaints() {
        // Only in the layout editor preview, where a SleepDataViewHolder is attached as
        // previewHelper.
        if (this.isInEditMode()) {
            this.previewHelper = new SleepDataViewHolder(this);
            this.buildPaths();
            this.invalidate();
        }

        // Follows the device's 12/24-hour setting. setData later lowercases the AM/PM text this
        // pattern produces.
        if (DateFormat.is24HourFormat(this.getContext())) {
            this.timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            this.timeFormat = new SimpleDateFormat("hh:mm aa");
        }

        // Two-digit minute of the hour. buildPaths compares it between points to detect each new
        // hour.
        this.minuteFormat = new SimpleDateFormat("mm");
        // Quoted letters are literal, so 7,500,000 ms prints as "2 h 5 min". H is hour of day, so
        // a span of 25 hours prints as "1 h".
        this.durationFormat = new SimpleDateFormat("H' h 'm' min'");
        // A span, not an instant: in UTC no time zone offset is added to it.
        this.durationFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // Integer division happens before the float assignment, so fractional densities are
        // truncated.
        this.density = this.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        this.halfWidth = (float) this.getWidth() * 0.5F;
        if (this.lineHighlightPaint == null) {
            this.lineHighlightPaint = new Paint();
            // Both branches read the same R.color.highlight resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                lineHighlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.highlight));
            } else {
                this.lineHighlightPaint.setColor(this.getContext().getResources().getColor(R.color.highlight));
            }

            // Stroke widths scale with density: 3 px at density 1, and 9 px at density 3.
            this.lineHighlightPaint.setStrokeWidth(3.0F * this.density);
            this.lineHighlightPaint.setStyle(Paint.Style.STROKE);
        }

        if (this.outlinePaint == null) {
            this.outlinePaint = new Paint();
            this.outlinePaint.setColor(Color.BLACK);
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
            this.outlinePaint.setStrokeWidth(this.density);
        }

        if (this.underGraphPaint == null) {
            this.underGraphPaint = new Paint();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                underGraphPaint.setColor(ContextCompat.getColor(getContext(), R.color.under_the_graph));
            } else {
                this.underGraphPaint.setColor(this.getContext().getResources().getColor(R.color.under_the_graph));
            }

            this.underGraphPaint.setStrokeWidth(1.0F * this.density);
            this.underGraphPaint.setDither(true);
            this.underGraphPaint.setStyle(Paint.Style.STROKE);
            this.underGraphPaint.setStrokeJoin(Paint.Join.ROUND);
            this.underGraphPaint.setStrokeCap(Paint.Cap.ROUND);
            // A corner radius of 100 rounds the joins between neighbouring points, so the curve
            // reads as smooth.
            this.underGraphPaint.setPathEffect(new CornerPathEffect(100.0F));
            this.underGraphPaint.setAntiAlias(true);
            // This later FILL replaces the STROKE set above, so the closed underPath is painted as
            // a filled area.
            this.underGraphPaint.setStyle(Paint.Style.FILL);
        }

        if (this.highlightPaint == null) {
            this.highlightPaint = new Paint();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.highlight));
            } else {
                this.highlightPaint.setColor(this.getContext().getResources().getColor(R.color.highlight));
            }

            this.highlightPaint.setStrokeWidth(5.0F * this.density);
            this.highlightPaint.setDither(true);
            this.highlightPaint.setStyle(Paint.Style.STROKE);
            this.highlightPaint.setStrokeJoin(Paint.Join.ROUND);
            this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
            this.highlightPaint.setPathEffect(new CornerPathEffect(100.0F));
            this.highlightPaint.setAntiAlias(true);
        }

        // The text sizes below are raw pixels, not scaled by density. Center alignment serves the
        // duration label, left and right alignment the start and end labels.
        if (this.centerTextPaint == null) {
            this.centerTextPaint = new Paint();
            this.centerTextPaint.setColor(Color.WHITE);
            this.centerTextPaint.setTextSize(18.0F);
            this.centerTextPaint.setAntiAlias(true);
            this.centerTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (this.leftTextPaint == null) {
            this.leftTextPaint = new Paint();
            this.leftTextPaint.setColor(Color.WHITE);
            this.leftTextPaint.setTextSize(18.0F);
            this.leftTextPaint.setAntiAlias(true);
            this.leftTextPaint.setTextAlign(Paint.Align.LEFT);
        }

        if (this.valuePaint == null) {
            this.valuePaint = new Paint();
            this.valuePaint.setColor(Color.WHITE);
            this.valuePaint.setTextSize(30.0F);
            this.valuePaint.setAntiAlias(true);
            this.valuePaint.setTextAlign(Paint.Align.LEFT);
        }

        if (this.rightTextPaint == null) {
            this.rightTextPaint = new Paint();
            this.rightTextPaint.setColor(Color.WHITE);
            this.rightTextPaint.setTextSize(18.0F);
            this.rightTextPaint.setAntiAlias(true);
            this.rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        }

        // Light grey text centered on its x, used for hour ticks and cycle numbers.
        if (this.tickPaint == null) {
            this.tickPaint = new Paint();
            this.tickPaint.setColor(Color.LTGRAY);
            this.tickPaint.setTextSize(12.0F);
            this.tickPaint.setAntiAlias(true);
            this.tickPaint.setTextAlign(Paint.Align.CENTER);
        }

    }

    /**
     * True when any stored record has a nightDate equal to nightDate with dots replaced by underscores,
     * and a duration above 1. nightDate must not be null.
     */
    public static boolean isSourceEnabled(String nightDate) {
        // Stays false when extraRecords is empty.
        boolean result = false;

        // Reads extraRecords on each pass and stops at the first matching record.
        for (int i = 0; i < NapAlarmManager.getInstance().extraRecords.size(); ++i) {
            // The comparison is exact and case-sensitive, after every dot in nightDate has become
            // an underscore.
            if (NapAlarmManager.getInstance().extraRecords.get(i).nightDate.equals(nightDate.replace(".", "_"))
                    && NapAlarmManager.getInstance().extraRecords.get(i).napCount > 1) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Rebuilds underPath and highlightPath from heights, and hourLabels from startTime and
     * xSpacing. It reads getWidth(), so it gives the intended layout only after the view has been
     * sized; setData, onLayout and initPaints call it.
     */
    public final void buildPaths() {
        // In the editor preview the paths are left as they are.
        if (!this.isInEditMode()) {
            this.underPath = new Path();
            // Both paths start off-screen to the left at the base, so the rounded left edge of the
            // fill stays hidden.
            this.underPath.moveTo(-20.0F, (float) this.bottomY);
            this.highlightPath = new Path();
            this.highlightPath.moveTo(-20.0F, (float) this.bottomY);
            this.hourLabels.clear();
            this.pointCount = this.heights.size();
            // With fewer than two heights, one value of 100 is drawn as a flat line at bottomY -
            // 35 across the view. This also changes the public heights list.
            if (this.pointCount <= 1) {
                this.heights.clear();
                this.heights.add(100.0F);
                this.pointCount = 1;
            }

            // 1080 px over 481 points gives 2.25 px. A single point clamps the divisor to 1.
            this.xStep = (float) this.getWidth() / Math.max(1, this.pointCount - 1);
            int i = 0;
            int hourIndex = 0;
            float yValue = 0.0F;
            int lastMinutes = 0;

            while (i < this.pointCount) {
                float x = this.xStep * i;
                // Floored time offset of point i: at 60000 ms per point, point 5 lies 300000 ms
                // after startTime.
                this.xOffsetMs = (long) Math.floor(i * this.xSpacing);
                // Minute of the point minus the start's minute, between -59 and 59. From a 23:50
                // start, 23:59 gives 9 and 00:00 gives -50. The drop of 59 marks the new hour.
                int minutes = Integer.parseInt(this.minuteFormat.format(this.startTime + this.xOffsetMs)) % 60
                        - Integer.parseInt(this.minuteFormat.format(this.startTime)) % 60;
                // minute offset wrapped around: a new hour starts here
                if (minutes - lastMinutes < 0) {
                    ++hourIndex;
                    // The tick goes at the previous point's x, the last one before the hour
                    // turned. With startHour 23 and hourIndex 1, the stored hour is 0.0.
                    this.hourLabels.add(x - this.xStep);
                    this.hourLabels.add((this.startHour + hourIndex) % 24.0F);
                }

                if (this.heights.size() != 0) {
                    // Example: bottomY 500, valueRange 10 and a height of 5 give 465 - 5 × 465 /
                    // 10 = 232.5. Larger values move up the screen.
                    yValue = (this.bottomY - 35) - this.heights.get(i) * (this.bottomY - 35) / this.valueRange;
                }

                // Run tracking uses the same condition that makes onDraw show the stage layer.
                if (!this.hasData || NapAlarmManager.getInstance().shownNightPosition != -1) {
                    if (yValue <= this.thresholdY) {
                        ++this.runLength;
                    } else {
                        // A lower point ends the run, and a run of at least minRunLength points
                        // adds that many 3s. A run still open at the last point is not flushed in
                        // this call.
                        if (this.runLength >= this.minRunLength) {
                            for (int k = 0; k < this.runLength; ++k) {
                                this.stageMarks.add(3);
                            }
                        }

                        this.runLength = 0;
                    }
                }

                // With a single point, a flat segment runs from off-screen left to x 0 at bottomY
                // - 35, and the closing lineTo after the loop carries it to the right edge.
                if (this.pointCount == 1) {
                    this.underPath.moveTo(-30.0F, (float) (this.bottomY - 35));
                    this.highlightPath.moveTo(-30.0F, (float) (this.bottomY - 35));
                    this.underPath.lineTo(x, (float) (this.bottomY - 35));
                    this.highlightPath.lineTo(x, (float) (this.bottomY - 35));
                }

                // Points above y -30 are clamped to -30, keeping the stroke just past the top
                // edge. For a single point, an unclamped y adds no vertex.
                if (yValue < -30.0F) {
                    this.underPath.lineTo(x, -30.0F);
                    this.highlightPath.lineTo(x, -30.0F);
                } else if (this.pointCount > 1) {
                    this.underPath.lineTo(x, yValue);
                    this.highlightPath.lineTo(x, yValue);
                }

                ++i;
                lastMinutes = minutes;
            }

            // Both curves end just past the right edge at bottomY - 35. Only underPath then drops
            // to bottomY, runs back past the left edge and closes, so its fill covers everything
            // below the curve.
            this.underPath.lineTo((float) (this.getWidth() + 30), (float) (this.bottomY - 35));
            this.highlightPath.lineTo((float) (this.getWidth() + 30), (float) (this.bottomY - 35));
            this.underPath.lineTo((float) (this.getWidth() + 100), (float) this.bottomY);
            this.underPath.lineTo((float) -100, (float) this.bottomY);
            this.underPath.close();
        }
    }

    /**
     * Builds the sleep-stage chart and the cycle prediction from per-bucket activity. timeDelta is
     * milliseconds per sample and pixelstep is pixels per sample, as computeScale returns them.
     * viewHeight is the view height and places the five stage rows. Returns null when there are fewer
     * than two samples.
     */
    public static SleepRecord buildChartData(ArrayList<Float> dataActivity, float timeDelta, float pixelstep, float ylimit, int viewHeight, Context context, final long tsBegin, long tsEnd) {
        // One sample returns null here; an empty list returns null two lines below.
        if (dataActivity.size() == 1) return null;
        SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm ss", Resources.getSystem().getConfiguration().locale);
        if (dataActivity.size() == 0) return null;

        // Stored cycle boundaries for this recording's start time, in the "index,timestamp;"
        // format this method also returns. The value can be null.
        String storedOnsets = DatabaseHelper.getInstance(context).getCycleOnsets(tsBegin);
        // cuts holds sample indices of cycle boundaries and cutTimes their epoch milliseconds.
        // wakeCuts holds the boundaries found in this recording, and dataActivityCopy holds one
        // smoothed value per sample.
        ArrayList<Long> cutTimes = new ArrayList<>();
        ArrayList<Float> lightPhaseValues = new ArrayList<>();
        ArrayList<Float> dataActivityCopy = new ArrayList<>();
        ArrayList<Integer> cuts = new ArrayList<>();
        ArrayList<Integer> wakeCuts = new ArrayList<>();
        if (storedOnsets != null && !storedOnsets.isEmpty()) {
            // stored cycles: "index,timestamp;index,timestamp;..."
            String[] cycles = storedOnsets.split(";");
            ArrayList<Integer> storedCuts = new ArrayList<>();
            ArrayList<Long> storedCutTimes = new ArrayList<>();
            for (int i = 0; i < cycles.length; i++) {
                // Each entry must hold an integer and a long separated by a comma. Otherwise
                // parseInt or parseLong throws, or ti[1] is out of bounds.
                String[] ti = cycles[i].split(",");
                storedCuts.add(Integer.parseInt(ti[0]));
                storedCutTimes.add(Long.parseLong(ti[1]));
            }
            cuts.clear();
            for (int i = 0; i < storedCutTimes.size(); i++) {
                // Only cycles stamped before this recording's start are carried over. cuts and
                // cutTimes stay index-aligned, with cutTimes.get(k) holding the time of
                // cuts.get(k), and every later change keeps that pairing.
                if (storedCutTimes.get(i) < tsBegin) {
                    cuts.add(storedCuts.get(i));
                    cutTimes.add(storedCutTimes.get(i));
                }
            }
        }
        // 8 hours between tsBegin and tsEnd gives 28800.
        long total_sec = (tsEnd - tsBegin) / 1000L;
        Math.min(0.25f, total_sec / 28000.0f * 0.25f);
        float total = 0;
        for (int i = 0; i < dataActivity.size(); i++) total = dataActivity.get(i) + total;
        // Mean raw activity. It is the base for the onset threshold and for the 7× spike test, and
        // it feeds quality unless replaced later.
        float average = total / dataActivity.size();

        Path pathStage = new Path();
        Path pathOutline = new Path();

        // samples in 10 and 15 minutes
        int lightPhaseT1 = (int) Math.ceil(600000.0F / timeDelta);
        // At 60000 ms per sample T1 is 10 and T2 is 15. At 45000 ms, T1 is ceil(13.33) = 14 and T2
        // is round(20) = 20.
        int lightPhaseT2 = Math.round(900000.0F / timeDelta);
        lightPhaseValues.clear();
        dataActivityCopy.clear();
        wakeCuts.clear();
        // With no carried cycles the threshold is 1.0 × average and the window 0.75 × T1. One
        // carried cycle gives min(1.4, 1.75) = 1.4 and 0.675. From four on, the window factor
        // bottoms out at 0.5.
        float lightPhaseMultiplier = (float) Math.min(1.4, 0.75 * cuts.size() + 1.0);
        float lightPhaseWindowFactor = (float) Math.max(0.5, 0.75 - 0.075 * cuts.size());
        // A placeholder ensures the last slot exists, so the lines below can overwrite it.
        if (cuts.size() == 0) {
            cuts.add(-1);
            cutTimes.add(System.currentTimeMillis());
        }
        // The last cut becomes -1, meaning no onset found yet, and its time becomes now. This
        // replaces the last carried-over cut.
        cuts.set(cuts.size() - 1, -1);
        // wakeCuts starts with one slot for this recording's onset, still -1.
        wakeCuts.add(-1);
        cutTimes.set(cuts.size() - 1, System.currentTimeMillis());
        // Index in cuts of the onset. The stage loop later advances it one boundary at a time.
        int wakeIn = cuts.size() - 1;
        for (int cc = 0; cc < cuts.size(); cc++) {
        }

        for (int i = 0; i < dataActivity.size(); i++) {
            // find sleep onset: a long enough run of low activity
            if (cuts.get(cuts.size() - 1) == -1) {
                // The onset is searched for only in the first 80% of samples, and only where a
                // full window fits: with 500 samples, i must be below 400.
                if (i < Math.round(dataActivity.size() * 0.8F)) {
                    if (dataActivity.size() - 1 >= i + Math.ceil(lightPhaseT1 * lightPhaseWindowFactor)) {
                        int num = 0;
                        // num counts below-threshold samples in the window [i, i + w). Reaching w
                        // therefore means every sample in the window is below average ×
                        // multiplier.
                        for (int tt = i; tt < (int) Math.ceil(lightPhaseT1 * lightPhaseWindowFactor) + i; tt++) {
                            if (dataActivity.get(tt) < average * lightPhaseMultiplier) {
                                num++;
                                if (num == (int) Math.ceil(lightPhaseT1 * lightPhaseWindowFactor)) {
                                    // The onset lands one sample before the quiet window. A window
                                    // found at i = 0 gives -1, the not-found marker, so the search
                                    // goes on.
                                    cuts.set(cuts.size() - 1, i - 1);
                                    wakeCuts.set(0, i - 1);
                                    cutTimes.set(cuts.size() - 1, (long) ((i - 1) * timeDelta) + tsBegin);
                                    // Walks back up to three samples while activity is still
                                    // falling into i. With values 9, 7, 5, 4 at i - 3 to i, the
                                    // onset moves to i - 3. Each value passed over goes into
                                    // lightPhaseValues.
                                    for (int back = 0; back < Math.min(i, 3)
                                            && dataActivity.get(i - back) < dataActivity.get(i - back - 1); back++) {
                                        cuts.set(cuts.size() - 1, i - back - 1);
                                        wakeCuts.set(0, i - back - 1);
                                        cutTimes.set(cuts.size() - 1, (long) ((i - back - 1) * timeDelta) + tsBegin);
                                        lightPhaseValues.add(dataActivity.get(i - back - 1));
                                    }
                                }
                            }
                        }
                    }
                } else if (total_sec > 3600L) {
                    // With no quiet window in the first 80% of a recording over one hour, the
                    // onset is forced at the first sample past that point. The values gathered so
                    // far are discarded.
                    cuts.set(cuts.size() - 1, i);
                    wakeCuts.set(0, i);
                    cutTimes.set(cuts.size() - 1, (long) (i * timeDelta) + tsBegin);
                    lightPhaseValues.clear();
                }
            } else {
                // After the onset, each raw sample is collected for the quality average below.
                lightPhaseValues.add(dataActivity.get(i));
            }
            // moving average smoothing
            if (i >= lightPhaseT2 - 1 && i < dataActivity.size() - lightPhaseT2) {
                float number = 0;
                for (int tt = 0; tt < (lightPhaseT2 - 1) * 2 + 1; tt++)
                    number += dataActivity.get(i - (lightPhaseT2 - 1) + tt);
                dataActivityCopy.add(number / ((lightPhaseT2 - 1) * 2 + 1));
            } else if (i < lightPhaseT2 - 1) {
                // Near the start the window shrinks symmetrically to 0 through 2i. Sample 0 is its
                // raw value capped at ylimit.
                if (i == 0) {
                    dataActivityCopy.add(Math.min(ylimit, dataActivity.get(0)));
                } else {
                    float number = 0;
                    for (int tt = 0; tt < Math.min(dataActivity.size(), i * 2 + 1); tt++)
                        number += dataActivity.get(tt);
                    dataActivityCopy.add(number / Math.min(dataActivity.size(), i * 2 + 1));
                }
            } else if (i >= dataActivity.size() - lightPhaseT2) {
                // Near the end the window mirrors the start case, centered on i and ending at the
                // last sample. The last sample alone is capped at ylimit.
                if (i == dataActivity.size() - 1) {
                    dataActivityCopy.add(Math.min(ylimit, dataActivity.get(dataActivity.size() - 1)));
                } else {
                    float number = 0;
                    for (int tt = 0; tt < (dataActivity.size() - 1 - i) * 2 + 1; tt++)
                        number += dataActivity.get(dataActivity.size() - 1 - tt);
                    dataActivityCopy.add(number / ((dataActivity.size() - 1 - i) * 2 + 1));
                }
            }
        }

        Collections.max(dataActivityCopy);
        // The outline path only gets this starting point, at the awake row off-screen to the left.
        pathOutline.moveTo(-10.0F, viewHeight - 79);

        // search window for the next cycle end: 85 to 115 minutes after the previous one
        int startSurr = (int) Math.floor(5.1E06F / timeDelta);
        // At 60000 ms per sample, the window spans 85 to 115 samples after the previous cut.
        // startSurr and startSearch hold the same values, and so do endSurr and endSearch.
        int endSurr = (int) Math.ceil(6.9E06F / timeDelta);
        int startSearch = (int) Math.floor(5.1E06F / timeDelta);
        int endSearch = (int) Math.ceil(6.9E06F / timeDelta);
        // cc starts one below the onset index, so the first pass measures from the onset.
        int cc = cuts.size() - 2;

        while (true) {
            cc++;
            // The search ends once the earliest possible next cut lies beyond the smoothed data.
            if (dataActivityCopy.size() <= (cc == 0 ? startSurr : startSearch) + cuts.get(cc)) break;
            cuts.add((cc == 0 ? startSurr : startSearch) + cuts.get(cc));
            cutTimes.add((long) (((cc == 0 ? startSurr : startSearch) + cuts.get(cc)) * timeDelta) + tsBegin);
            wakeCuts.add((cc == 0 ? startSurr : startSearch) + cuts.get(cc));
            // The provisional cut moves to the highest smoothed value in the window. With the
            // onset at 20 and 60000 ms per sample, it scans 105 to 134. A strict greater-than
            // keeps the earliest of equal peaks.
            for (int i = (cc == 0 ? startSurr : startSearch) + cuts.get(cc);
                 i < Math.min(dataActivityCopy.size(), (cc == 0 ? endSurr : endSearch) + cuts.get(cc)); i++) {
                if (dataActivityCopy.get(i) > dataActivityCopy.get(cuts.get(cc + 1))) {
                    cuts.set(cc + 1, i);
                    wakeCuts.set(wakeCuts.size() - 1, i);
                    cutTimes.set(cc + 1, (long) (i * timeDelta) + tsBegin);
                }
            }
            // extend the peak until activity drops or the limits are reached
            int ii = 0;
            while (cuts.get(cc + 1) + ii + 1 < dataActivityCopy.size()) {
                ii++;
                // The peak is extended while smoothed activity stays at or above 70% of the peak
                // value. The extension lasts at most 20 minutes, and never past 120 minutes after
                // the previous cut. The cut lands on the last sample before the stop. If the data
                // ends first, the cut stays at the peak.
                if (dataActivityCopy.get(cuts.get(cc + 1) + ii) < dataActivityCopy.get(cuts.get(cc + 1)) * 0.7
                        || ii * (timeDelta / 60000.0F) > 20.0
                        || (cuts.get(cc + 1) + ii - cuts.get(cc)) * (timeDelta / 60000.0F) > 120.0) {
                    // Example: a peak value of 10 at index 120, followed by 9, 8 and 6.5. At ii =
                    // 3, 6.5 falls below 7, so the cut becomes 122.
                    cuts.set(cc + 1, cuts.get(cc + 1) + ii - 1);
                    wakeCuts.set(wakeCuts.size() - 1, cuts.get(cc + 1));
                    cutTimes.set(cc + 1, (long) (cuts.get(cc + 1) * timeDelta) + tsBegin);
                    break;
                }
            }
        }
        ArrayList<Float> dataActivityCopySorted = new ArrayList<>();
        for (int i = 0; i < dataActivityCopy.size(); i++) dataActivityCopySorted.add(dataActivityCopy.get(i));
        // 90th percentile of the smoothed activity
        float activityPercentile = 100;
        if (dataActivityCopySorted.size() > 0) {
            Collections.sort(dataActivityCopySorted);
            // With 200 smoothed values the index is 180; with 5 it is 4. The clamp keeps the index
            // inside the list.
            activityPercentile = dataActivityCopySorted.get(Math.min(dataActivityCopySorted.size() - 1, (int) Math.floor(dataActivityCopySorted.size() * 0.9)));
        }
        // Five rows 18 px apart at the bottom of the view. onDraw draws the stage labels 7 px
        // below each row, at getHeight() − 72 down to getHeight(), so viewHeight must be the view
        // height.
        int yawake = viewHeight - 79;
        int yrem = viewHeight - 61;
        int yn1 = viewHeight - 43;
        int yn2 = viewHeight - 25;
        int yn3 = viewHeight - 7;
        // The stage line starts at x 0 on the awake row.
        pathStage.moveTo(0, yawake);
        new SimpleDateFormat("HH", Resources.getSystem().getConfiguration().locale).format(tsBegin);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tsBegin);
        int cHour = calendar.get(Calendar.HOUR_OF_DAY); // 0..23
        // profile index per hour of day
        int cHours[] = {0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 3, 2, 2, 1, 1, 2, 3, 3, 3, 2, 1, 0, 0, 0};
        // minutes, per profile
        int WAKE_TIME_BEST[] = {15, 20, 30, 35, 40};
        int SWS_TIME_BEST[] = {30, 35, 45, 45, 45};
        int REM_TIME_BEST[] = {50, 40, 30, 20, 15};
        // Fraction of the mean smoothed activity below which a sample may count as N3: 0.65 for
        // profile 0, down to 0.25 for profile 4.
        float sleep_thresholds_delta[] = {0.65f, 0.55f, 0.45f, 0.35f, 0.25f};
        float sum = 0;
        for (int i = 0; i < dataActivityCopy.size(); i++) {
            sum += dataActivityCopy.get(i);
        }
        float sumMean = sum / dataActivityCopy.size();
        // The last boundary, clamped to 0, plus 90 minutes of samples. At 60000 ms per sample that
        // adds 90.
        int lastCut = Math.max(0, cuts.get(cuts.size() - 1)) + (int) (90.0F / (timeDelta / 60000.0F));
        String cutsString = "";
        String cutsString2 = "";
        for (int i = 0; i < cuts.size(); i++) {
            cutsString += cuts.get(i) + " ";
            cutsString2 += sdf_time.format(cutTimes.get(i)) + " ";
        }
        String cutsString3 = "";
        for (int i = 0; i < wakeCuts.size(); i++) {
            cutsString3 += wakeCuts.get(i) + " ";
        }

        long predictedWake;
        long windowEnd;
        long windowStart;
        int cycleCount;
        int wakeCut;
        // This branch needs at least one cycle end found after a real onset. Otherwise the else
        // branch predicts 90 minutes past the last cut.
        if (cuts.size() > 1 && cuts.get(cuts.size() - 1) != -1 && wakeCuts.size() > 1) {
            // If the cut before the last is under 115 minutes old, the cycle it began is still in
            // its window, so the prediction builds on that cut.
            if (cutTimes.get(cutTimes.size() - 2) + 6900000L > System.currentTimeMillis()) {
                long cycleLength;
                if (wakeCuts.size() > 2) {
                    int intervals = 0;
                    float intervalSum = 0;
                    // Averages the gaps between consecutive wakeCuts, leaving out the newest. For
                    // 20, 110, 205 and 300 the gaps are 90 and 95, an average of 92.5 samples,
                    // which is 5,550,000 ms at 60000 ms per sample.
                    for (int i = wakeCuts.size() - 2; i > 0; i--) {
                        intervalSum += (float) (wakeCuts.get(i) - wakeCuts.get(i - 1));
                        intervals++;
                    }
                    float avgCycle = intervalSum / intervals;
                    cycleLength = (long) (avgCycle * timeDelta);
                    // Midpoint of the previous cut and lastCut plus the average: with 205, 390 and
                    // 92.5, it is round(343.75) = 344.
                    wakeCut = Math.round((cuts.get(cuts.size() - 2) + (lastCut + avgCycle)) / 2.0F);
                } else {
                    // With only the onset and one cut, 90 minutes of samples and 5,400,000 ms
                    // stand in for the average.
                    wakeCut = Math.max(0, cuts.get(cuts.size() - 2)) + (int) (90.0F / (timeDelta / 60000.0F));
                    cycleLength = 5400000L;
                }
                predictedWake = cutTimes.get(cutTimes.size() - 2) + cycleLength;
                windowEnd = cutTimes.get(cutTimes.size() - 2) + 6900000L;
                windowStart = cutTimes.get(cutTimes.size() - 2) + 5100000L;
                // The window runs 85 to 115 minutes after that cut, and the count leaves out the
                // last cut.
                cycleCount = cuts.size() - 1;
            } else {
                int intervals = 0;
                float intervalSum = 0;
                // Here every gap is averaged, the newest included, and the prediction builds on
                // the last cut.
                for (int i = wakeCuts.size() - 1; i > 0; i--) {
                    intervalSum += (float) (wakeCuts.get(i) - wakeCuts.get(i - 1));
                    intervals++;
                }
                float avgCycle = intervalSum / intervals;
                wakeCut = Math.round((cuts.get(cuts.size() - 1) + (lastCut + avgCycle)) / 2.0F);
                predictedWake = cutTimes.get(cutTimes.size() - 1) + (long) (avgCycle * timeDelta);
                windowEnd = cutTimes.get(cutTimes.size() - 1) + 6900000L;
                windowStart = cutTimes.get(cutTimes.size() - 1) + 5100000L;
                cycleCount = cuts.size();
            }
        } else {
            // Without a found cycle the wake point is 90 minutes past the last cut. If no onset
            // was found, that cut's time is still the current time set above, so the prediction is
            // now plus 90 minutes.
            wakeCut = Math.max(0, cuts.get(cuts.size() - 1)) + (int) (90.0F / (timeDelta / 60000.0F));
            predictedWake = cutTimes.get(cutTimes.size() - 1) + 5400000L;
            windowEnd = cutTimes.get(cutTimes.size() - 1) + 6900000L;
            windowStart = cutTimes.get(cutTimes.size() - 1) + 5100000L;
            cycleCount = cuts.size();
        }
        // The window opens 5 minutes plus the profile's wake time before the predicted wake: 35
        // minutes earlier for profile 2.
        long optimal_start = predictedWake - 300000L
                - WAKE_TIME_BEST[Math.max(cHours[cHour], Math.min(4, Math.max(0, wakeIn - 1)))] * 60 * 1000;
        // The wake point is appended temporarily so the stage loop can cross into its last
        // segment. It is removed again after drawing.
        cuts.add(wakeCut);

        int cyclesPassed = 0;
        String stage = "Awake";
        // Initial alarm point: the profile-0 wake time of 15 minutes before the wake point, which
        // is 15 samples at 60000 ms.
        int alarm_time = wakeCut - (int) (WAKE_TIME_BEST[0] / (timeDelta / 60000.0F));
        int sws_total = 0;
        int rem_counter = 0;
        int light_counter = 0;
        int sws_samples = 0;
        int sws_counter = 0;
        int sws_blocked = 0;
        int new_cycle = 0;
        int was_awake = 0;
        // stages: -1 awake, 0 REM, 1 N1, 2 N2, 3 N3
        ArrayList<Integer> dataWakeGeneric = new ArrayList<>();
        for (int i = 0; i < dataActivity.size(); i++) {
            // A sample is asleep only after the onset boundary has been crossed, when it is no
            // spike above 7× average, an onset exists, and the last real boundary is set. The
            // first crossing happens at sample onset - 1, so sleep starts at the onset sample.
            if (cyclesPassed != 0 && !(dataActivity.get(i) > 7.0F * average) && wakeCuts.get(0) != -1
                    && cuts.get(cuts.size() - 2) != -1) {
                // This reads as new_cycle != 0 || (was_awake != 0 && i < alarm_time). The first
                // sample of a new cycle is N1. So is the first sleeping sample after an awake one,
                // if it comes before the alarm point.
                if (new_cycle != 0 || was_awake != 0 && i < alarm_time) {
                    new_cycle = 0;
                    light_counter++;
                    dataWakeGeneric.add(1);
                    was_awake = 0;
                    stage = "N1";
                    continue;
                }
                if (i < alarm_time) {
                    // N3 needs smoothed activity below threshold × mean, at least 40% of the
                    // profile's deep-sleep time before the alarm point, and no block. For profile
                    // 2 that is 0.45 × mean and 18 samples at 60000 ms.
                    if (dataActivityCopy.get(i) < sleep_thresholds_delta[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] * sumMean
                            && i < alarm_time - (int) (SWS_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] * 0.4F
                            / (timeDelta / 60000.0F)) && sws_blocked == 0) {
                        sws_total++;
                        stage = "N3";
                        dataWakeGeneric.add(3);
                        sws_samples++;
                        // Minutes of N3 so far in this cycle: 30 samples at 30000 ms give 15.
                        sws_counter = (int) (sws_samples * (timeDelta / 60000.0F));
                    } else {
                        light_counter++;
                        dataWakeGeneric.add(2);
                        // Once deep sleep in this cycle reaches 1.5 × 1.5 × the profile's REM
                        // time, further N3 is blocked for the cycle. That is 67 minutes for
                        // profile 2, counted in minutes at any sample spacing. Both branches still
                        // mark the sample N2.
                        if (sws_counter >= (int) (1.5 * (REM_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] * 1.5F))) {
                            sws_blocked = 1;
                            stage = "N2";
                        } else {
                            stage = "N2";
                        }
                    }
                } else {
                    // From the alarm point up to the next boundary every sleeping sample is REM.
                    dataWakeGeneric.add(0);
                    stage = "REM";
                    rem_counter++;
                }
            } else {
                light_counter++;
                dataWakeGeneric.add(-1);
                stage = "Awake";
                was_awake = 1;
            }
            // crossed into the next cycle
            if (cuts.size() > wakeIn + 1 && i + 1 >= cuts.get(wakeIn)) {
                wakeIn++;
                cyclesPassed++;
                if (cuts.get(cuts.size() - 2) != -1) {
                    // The next alarm point lies the profile's wake time before the boundary just
                    // entered.
                    alarm_time = cuts.get(wakeIn)
                            - (int) (WAKE_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] / (timeDelta / 60000.0F));
                    int bs = 0;
                    // From the second boundary on, except at the final wake point, the alarm point
                    // moves one sample earlier while raw activity there stays below 60% of
                    // average. Each move lengthens REM, and the moves stop after about 1.5 × the
                    // wake time: 45 samples for 30 minutes at 60000 ms.
                    while (cyclesPassed > 1 && wakeIn != cuts.size() - 1 && dataActivity.get(cuts.get(wakeIn) - bs
                            - (int) (WAKE_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] / (timeDelta / 60000.0F)))
                            < average * 0.6) {
                        alarm_time = cuts.get(wakeIn) - bs
                                - (int) (WAKE_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] / (timeDelta / 60000.0F)) - 1;
                        bs++;
                        if (bs > (int) (WAKE_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] * 1.5F) / (timeDelta / 60000.0F)) {
                            break;
                        }
                    }
                } else {
                    // When the last real boundary is -1, the alarm point is measured from the wake
                    // point.
                    alarm_time = wakeCut
                            - (int) (WAKE_TIME_BEST[Math.max(cHours[cHour], Math.min(4, wakeIn - 1))] / (timeDelta / 60000.0F));
                }
                // Per-cycle counters are reset here. new_cycle makes the next sleeping sample N1.
                sws_blocked = 0;
                sws_samples = 0;
                new_cycle = 1;
                sws_counter = 0;
            }
        }
        for (int i = 0; i < dataWakeGeneric.size(); i++) {
            // A single N2 sample between N1 and REM or awake is relabelled N1.
            if (i > 0 && dataWakeGeneric.size() > i + 1 && dataWakeGeneric.get(i) == 2
                    && dataWakeGeneric.get(i - 1) == 1 && dataWakeGeneric.get(i + 1) <= 0) {
                dataWakeGeneric.set(i, 1);
            }
            if (dataWakeGeneric.size() > 1 && i == dataWakeGeneric.size() - 1
                    && dataWakeGeneric.get(i) > dataWakeGeneric.get(i) - 1) {
                // The last sample copies the stage before it. When notifyEnabled is false, REM or
                // N1 there becomes awake.
                dataWakeGeneric.set(i, dataWakeGeneric.get(i - 1));
                if (!NapAlarmManager.getInstance().notifyEnabled && dataWakeGeneric.get(i) <= 1) {
                    dataWakeGeneric.set(i, -1);
                }
            }
            // Each sample becomes a horizontal step from i × pixelstep to (i + 1) × pixelstep on
            // its row. At 2.25 px, sample 4 spans x 9 to 11.25, and the lineTo from the previous
            // row draws the vertical join.
            switch (dataWakeGeneric.get(i)) {
                case -1:
                    pathStage.lineTo(i * pixelstep + 0.0F, yawake);
                    pathStage.lineTo((i + 1) * pixelstep + 0.0F, yawake);
                    break;
                case 0:
                    pathStage.lineTo(i * pixelstep + 0.0F, yrem);
                    pathStage.lineTo((i + 1) * pixelstep + 0.0F, yrem);
                    break;
                case 1:
                    pathStage.lineTo(i * pixelstep + 0.0F, yn1);
                    pathStage.lineTo((i + 1) * pixelstep + 0.0F, yn1);
                    break;
                case 2:
                    pathStage.lineTo(i * pixelstep + 0.0F, yn2);
                    pathStage.lineTo((i + 1) * pixelstep + 0.0F, yn2);
                    break;
                case 3:
                    pathStage.lineTo(i * pixelstep + 0.0F, yn3);
                    pathStage.lineTo((i + 1) * pixelstep + 0.0F, yn3);
                    break;
                default:
                    break;
            }
        }
        // Drops the wake point appended before the stage loop, so the returned cuts hold only
        // boundaries.
        cuts.remove(cuts.size() - 1);
        // light_counter counts awake, N1 and N2 samples, so lightDuration is the time spent in neither N3 nor
        // REM.
        long lightDuration = (int) Math.floor(light_counter * timeDelta);
        // Sample counts times milliseconds per sample, floored: 120 REM samples at 60000 ms give
        // 7,200,000.
        long remDuration = (int) Math.floor(rem_counter * timeDelta);
        long deepDuration = (int) Math.floor(sws_total * timeDelta);
        // The whole recorded span, not a count of sleeping samples: 8 hours gives 28,800,000.
        long asleepDuration = total_sec * 1000L;
        // When post-onset values were gathered, the divisor becomes their mean, so quality
        // compares the last raw sample with sleeping activity. Otherwise the overall mean is kept.
        if (lightPhaseValues.size() > 0) {
            float lightPhaseSum = 0;
            for (int i = 0; i < lightPhaseValues.size(); i++) {
                lightPhaseSum = lightPhaseValues.get(i) + lightPhaseSum;
            }
            average = lightPhaseSum / lightPhaseValues.size();
        }
        float quality = dataActivity.get(dataActivity.size() - 1) / average;

        ArrayList<Integer> cycleIndexes = new ArrayList<>();
        String cutsNew = "";
        // Serialized newest first as "index,timestamp;", the same format parsed at the top. Wake
        // cuts and cut times are paired from the end of each list.
        for (int i = 0; i < wakeCuts.size(); i++) {
            cutsNew = cutsNew + wakeCuts.get(wakeCuts.size() - 1 - i) + "," + cutTimes.get(cutTimes.size() - 1 - i) + ";";
            // Positions in cuts of the last wakeCuts.size() boundaries, ascending: with 5 cuts and
            // 3 wake cuts they are 2, 3 and 4.
            cycleIndexes.add(cuts.size() - wakeCuts.size() + i);
        }

        return new SleepRecord(cycleIndexes, cycleCount, asleepDuration, remDuration, lightDuration, deepDuration, optimal_start, stage, windowStart, windowEnd,
                quality, activityPercentile, pathStage, pathOutline, wakeCut, predictedWake, cuts, wakeCuts, cutsNew, cutTimes,
                dataActivityCopy);
    }

    public double getAspectRatio() {
        return this.aspectRatio;
    }

    public float getxLine() {
        return this.xLine;
    }

    /**
     * Draws nothing unless hasData or notifyEnabled is set. It needs underPath from buildPaths and
     * headerPath and edgeRect from onLayout to exist first.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.hasData || NapAlarmManager.getInstance().notifyEnabled) {
            canvas.drawPath(this.underPath, this.underGraphPaint);
            canvas.drawPath(this.highlightPath, this.highlightPaint);
            float pointX = 0.0F;
            // Start, end and duration labels sit 8 px above bottomY, at the left, the right and
            // roughly the middle.
            canvas.drawText(this.startLabel, 10.0F, (float) (this.bottomY - 8), this.leftTextPaint);
            canvas.drawText(this.endLabel, (float) (this.getWidth() - 10), (float) (this.bottomY - 8), this.rightTextPaint);
            canvas.drawText(this.durationLabel, (float) (this.getWidth() / 2 - 5), (float) (this.bottomY - 8), this.centerTextPaint);

            int nth;
            for (nth = 0; nth < this.hourLabels.size() - 1; nth += 2) {
                if (DateFormat.is24HourFormat(this.getContext())) {
                    canvas.drawText(String.valueOf(Math.round(this.hourLabels.get(nth + 1))), this.hourLabels.get(nth), (float) (this.bottomY - 28), this.tickPaint);
                } else {
                    // In 12-hour mode hour 0 prints "12a", 12 prints "12p" and 13 prints "1p".
                    String suffix = Math.round(this.hourLabels.get(nth + 1)) < 12 ? "a" : "p";
                    canvas.drawText(String.valueOf(Math.round(this.hourLabels.get(nth + 1)) % 12 == 0 ? 12 : Math.round(this.hourLabels.get(nth + 1)) % 12) + suffix, this.hourLabels.get(nth), (float) (this.bottomY - 28), this.tickPaint);
                }
            }

            // The same condition gates run tracking in buildPaths.
            if (!this.hasData || NapAlarmManager.getInstance().shownNightPosition != -1) {
                if (this.lineHighlightPaint != null) {
                    if (this.sleepInfo == null) {
                        // Without a stage record, a straight line on the awake row (height - 79)
                        // stands in for the stage path.
                        canvas.drawLine(0.0F, (float) (this.getHeight() - 79), (float) this.getWidth(), (float) (this.getHeight() - 79), this.lineHighlightPaint);//wake line
                    } else {
                        canvas.drawPath(this.sleepInfo.path, this.lineHighlightPaint);
                        canvas.drawPath(this.sleepInfo.strokePath, this.lineHighlightPaint);
                    }
                }

                // The header and edge gradients go under the labels. Each stage label sits 7 px
                // below its row, from height - 72 down to the bottom.
                canvas.drawPath(this.headerPath, this.headerPaint);
                canvas.drawRect(this.edgeRect, this.edgePaint);
                canvas.drawText(this.getContext().getString(R.string.str_awake), 10.0F, (float) (this.getHeight() - 72), this.leftTextPaint);
                canvas.drawText(this.getContext().getString(R.string.str_rem), 10.0F, (float) (this.getHeight() - 54), this.leftTextPaint);
                canvas.drawText(this.getContext().getString(R.string.str_n1), 10.0F, (float) (this.getHeight() - 36), this.leftTextPaint);
                canvas.drawText(this.getContext().getString(R.string.str_n2), 10.0F, (float) (this.getHeight() - 18), this.leftTextPaint);
                canvas.drawText(this.getContext().getString(R.string.str_n3), 10.0F, (float) this.getHeight(), this.leftTextPaint);
            }

            if (this.hasData && this.showSourceLabel) {
                // Shown top-left only when setData marked the source label visible.
                canvas.drawText(this.sourceType == -2 ? "\u2026" : String.valueOf(this.sourceType), 10.0F, 30.0F, this.valuePaint);
            }

            if (this.sleepInfo != null) {
                if (!this.hasData || NapAlarmManager.getInstance().shownNightPosition != -1) {
                    // From the second wake cut on, a tick mark is drawn at its x. Every cut except
                    // the last gets its cycle number, segments value + 1, centered before the next
                    // cut. Cuts 20 and 110 at 2.25 px give x (45 + 247.5) / 2 = 146.25.
                    for (nth = 0; nth < this.sleepInfo.wakeCuts.size(); ++nth) {
                        if (nth > 0) {
                            canvas.drawText("'", ((Integer) this.sleepInfo.wakeCuts.get(nth)).intValue() * this.xStep, (float) (this.bottomY + 12), this.tickPaint);
                        }

                        String label;
                        if (nth != this.sleepInfo.wakeCuts.size() - 1) {
                            label = String.format("%d", ((Integer) this.sleepInfo.segments.get(nth)).intValue() + 1);
                            pointX = ((Integer) this.sleepInfo.wakeCuts.get(nth)).intValue() * this.xStep;
                            canvas.drawText(label, (((Integer) this.sleepInfo.wakeCuts.get(nth + 1)).intValue() * this.xStep + pointX) / 2.0F, (float) (this.bottomY + 12), this.tickPaint);
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs only on a size change. Each gradient is created once, guarded by its paint being null,
     * so it keeps the size of the first layout, while the curve is rebuilt for every new width.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (this.headerPaint == null) {
                this.headerPath = new Path();
                this.headerPath.moveTo(0.0F, 0.0F);
                this.headerPath.lineTo((float) this.getWidth(), 0.0F);
                this.headerPath.lineTo((float) this.getWidth(), 40.0F);
                this.headerPath.lineTo(0.0F, 40.0F);
                this.headerPath.close();
                this.headerPaint = new Paint();
                this.headerPaint.setStrokeWidth(this.density);
                this.headerPaint.setStyle(Paint.Style.STROKE);
                this.headerPaint.setColor(Color.BLACK);
                this.headerPaint.setStyle(Paint.Style.FILL);
                // A vertical gradient from black to transparent over the top 40 px; MIRROR
                // reflects it beyond that band.
                this.headerPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 40.0F, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.MIRROR));
            }

            if (this.edgePaint == null) {
                this.topLinePath = new Path();
                this.topLinePath.moveTo(0.0F, 0.0F);
                this.topLinePath.lineTo((float) this.getWidth(), 0.0F);
                this.edgePaint = new Paint();
                this.edgePaint.setStrokeWidth(this.density);
                this.edgePaint.setStyle(Paint.Style.STROKE);
                this.edgePaint.setColor(Color.BLACK);
                this.edgePaint.setStyle(Paint.Style.FILL);
                // A horizontal fade over 50 px behind the stage labels. The rect covers the bottom
                // 90 px, the band that setData keeps below bottomY.
                this.edgePaint.setShader(new LinearGradient(0.0F, 0.0F, 50.0F, 0.0F, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.MIRROR));
                this.edgeRect = new Rect(0, this.getHeight() - 90, 50, this.getHeight());
            }

            this.buildPaths();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified side counts as unbounded.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        int chosenWidth;
        int chosenHeight;
        // When both sides are exact they are used as given. With one exact side the other follows
        // the ratio, within its own bound.
        if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            chosenWidth = width;
            chosenHeight = height;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // Height exactly 600 and width at most 1080 at 4/3: min(1080, 800) = 800 wide and 800
            // / 1.333 = 600 tall.
            chosenWidth = (int) Math.min((double) width, (double) height * this.aspectRatio);
            chosenHeight = (int) ((double) chosenWidth / this.aspectRatio);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            chosenHeight = (int) Math.min((double) height, (double) width / this.aspectRatio);
            chosenWidth = (int) ((double) chosenHeight * this.aspectRatio);
        } else {
            // With neither side exact, the larger box that fits both bounds is kept. A 1000 × 1000
            // bound gives 1000 × 750.
            if ((double) width > (double) height * this.aspectRatio) {
                chosenHeight = height;
                chosenWidth = (int) ((double) height * this.aspectRatio);
            } else {
                chosenWidth = width;
                chosenHeight = (int) ((double) width / this.aspectRatio);
            }
        }

        this.setMeasuredDimension(chosenWidth, chosenHeight);
    }

    /**
     * Relayout is requested because onMeasure derives one side from this ratio.
     */
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Reads getWidth() and getHeight(), so it should run after layout; at width 0 every point
     * lands at x 0. It ends by rebuilding the paths and redrawing.
     */
    public void setData(final ArrayList<Short> movements, final long startT, final long endT, long lengthMillis, int sourceType, String nightDate) {
        // The bottom 90 px stays free for the stage rows and labels.
        this.bottomY = Math.round(this.getHeight() - 90);
        this.totalMillis = lengthMillis;
        this.durationSeconds = this.totalMillis / 1000;
        // sourceType -1 leaves the earlier sourceType, label flag and hasData as they were. Once
        // hasData is set, it stays set.
        if (sourceType != -1) {
            this.sourceType = sourceType;
            this.showSourceLabel = isSourceEnabled(nightDate) || NapAlarmManager.getInstance().notifyEnabled;
            this.hasData = true;
        }

        if (sourceType == -2) {
            // With -2, the base moves 8 px above the measured height, using the whole view.
            this.bottomY = Math.round(this.getMeasuredHeight()) - 8;
        }

        this.startTime = startT;
        this.endTime = endT;
        // Only the exact uppercase AM/PM text is replaced: "07:15 PM" becomes "07:15 pm".
        this.startLabel = this.timeFormat.format(startT).replace("AM", "am").replace("PM", "pm");
        this.endLabel = this.timeFormat.format(endT).replace("AM", "am").replace("PM", "pm");
        // Spans under an hour drop the hour part: 2,700,000 ms gives "0 h 45 min", shown as "45
        // min".
        this.durationLabel = this.durationFormat.format(lengthMillis).replaceFirst("^0 h ", "");
        // Adds the zone offset at startT before taking the minute of the hour: (local ms / 1000 %
        // 3600) / 60.
        this.startMinute = (int) ((startT + TimeZone.getDefault().getOffset(startT)) / 1000L % 3600L) / 60;
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date(startT));
        // buildPaths counts hour ticks upward from this local hour.
        this.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Overwrites the value derived from lengthMillis, so bucketing and scale use the start-to-end
        // span.
        this.durationSeconds = (endT - startT) / 1000L;
        this.samples.clear();

        int idx;
        for (idx = 0; idx < movements.size(); ++idx) {
            // Each short is widened to float before bucketing.
            this.samples.add((float) movements.get(idx).shortValue());
        }

        NapAlarmManager.getInstance();
        // heights is replaced by a new list built from the duration and the samples, not refilled.
        this.heights = NapAlarmManager.averageIntervalsPerBucket(this.durationSeconds, this.samples);
        NapAlarmManager.getInstance();
        // valueRange is the divisor in buildPaths and the ylimit cap in buildChartData.
        this.valueRange = NapAlarmManager.computeTrimmedAverage(this.heights);
        // Scales by bucket count, so xSpacing becomes milliseconds per bucket.
        Pair<Float, Float> stepResult = computeScale(this.heights, this.durationSeconds, this.getWidth());
        this.xSpacing = stepResult.first;
        this.xStep = stepResult.second;


        // The stage record is rebuilt only while hasData is false. It is null when there are fewer
        // than two heights, and onDraw then draws the flat awake line.
        if (!hasData) this.sleepInfo = buildChartData(heights, xSpacing, xStep, valueRange, getHeight(), getContext(), startT, endT);

        // Runs last, once heights, xSpacing and the labels are set. It recomputes xStep from the
        // width.
        this.buildPaths();
        this.invalidate();
    }

    public void setXLine(float x) {
        this.xLine = x;
    }
}
