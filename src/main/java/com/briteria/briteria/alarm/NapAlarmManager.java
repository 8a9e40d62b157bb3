/*
 * Holds shared state for nap tracking, history and alarms in one lazily created instance that
 * callers read and write through public fields. The load methods replace napRecords, entries,
 * dreams, alarms and extraRecords with fresh lists from DatabaseHelper, and the other methods work
 * on whatever those lists hold at call time. saveNapSummary sums a run of nap rows into a night
 * overview, and filterRecordsForPeriod picks rows for the history list. scheduleAlarms rolls each
 * stored alarm forward to its next matching day, saves it, reloads and sorts the list, then arms a
 * broadcast for the first entry. Two static helpers reduce a numeric series to per-bucket mean
 * differences and a trimmed threshold.
 */
package com.briteria.briteria.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.entity.AlarmSettings;
import com.briteria.briteria.entity.DreamComparator;
import com.briteria.briteria.entity.ItemRecord;
import com.briteria.briteria.entity.NapRecord;
import com.briteria.briteria.entity.SoundTrack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Only getInstance and queryRecords are synchronized, so the public fields and lists below have no
 * locking of their own. Callers on different threads must coordinate any access.
 */
public final class NapAlarmManager {

    public int startYear = 1981;
    public int startCode = 1243;
    public int tableNumber = 1;
    public String tableName = ""; // full key
    public String dateString = ""; // date portion of key
    public int sessionNumber = 1; // trailing number of key
    public long startTime = 0;
    public long endTime = 0;
    public int sessionCount = 0;
    public int cycleCount = 0;
    public boolean initialized = false;
    public boolean running = false;
    public int score = 0; // total computed score
    public long lastTimestamp = -1;
    public int stepCount = 0;
    public boolean pauseRequested = false;
    public boolean notifyEnabled = false;
    public boolean silentMode = false;
    public int shownNightPosition = -1;
    public boolean testMode = false;
    private long lastCheckTime = -1;
    public long ringtoneStartTime = 0;
    public long vibrationStartTime = 0;
    public long natureSoundStartTime = 0;
    public long brightlightStartTime = 0;
    public boolean brightlightTrackActive = false;
    public boolean natureSoundTrackActive = false;
    public boolean vibrationTrackActive = false;
    public boolean ringtoneTrackActive = false;
    public boolean brightlightTrackHandled = false;
    public boolean natureSoundTrackHandled = false;
    public boolean vibrationTrackHandled = false;
    public boolean ringtoneTrackHandled = false;
    public boolean smartWakeStarted = false;
    public boolean enabled = true;
    public boolean editMode = false;
    /**
     * Filled by loadNapRecords. filterRecordsForPeriod reads startTime from each row, and
     * saveNapSummary reads creationDate, sleepNumber, id and the duration fields.
     */
    public ArrayList<SoundTrack> napRecords = new ArrayList<SoundTrack>();
    public ArrayList<ItemRecord> entries = new ArrayList<ItemRecord>();
    public ArrayList<DreamComparator> dreams = new ArrayList<DreamComparator>();
    /**
     * Replaced by loadAlarms. sortAlarms reorders it in place, and scheduleAlarms arms only the
     * entry left at index 0.
     */
    public ArrayList<AlarmSettings> alarms = new ArrayList<AlarmSettings>();
    /**
     * Night overview rows, reloaded at the end of saveNapSummary so they include the row just
     * written.
     */
    public ArrayList<NapRecord> extraRecords = new ArrayList<NapRecord>();
    public SoundTrack summary = new SoundTrack();
    public String dreamSortOrder = "";
    public ArrayList<ItemRecord> eventList = new ArrayList<ItemRecord>();
    public String currentLabel = "";
    public String previousLabel = "";
    private ArrayList extraList = new ArrayList();
    public String statusText = "";
    // number of recent days listed one by one before records are grouped by month
    public int windowDays = 8;
    public boolean dirty = false;
    public String lastMessage = "";
    private long lastSaveTime = 0;
    public boolean timerRunning = false;
    CountDownTimer countdown = null;
    // alarm screen closed during tracking: no more wake tracks this session
    public boolean triggersDisabled = false;
    public boolean napFinalized = false;
    // user night-mode overlay shown, and its darkness (0..255)
    public boolean overlayActive = false;
    public int overlayAlpha = 0;
    // comma-separated activity ids of the dream being edited, and a saved copy
    public String selectedActivityIds = "";
    public String savedActivityIds = "";
    // activity list selection mode ("", "dream" or "day")
    public String activityFilter = "";
    // history list: touched adapter position and the matching index into napRecords
    public int selectedItemPosition = 0;
    public int selectedRecordIndex = 0;
    public boolean historyExpanded = false;
    public boolean historyChanged = false;
    public boolean showLatestNight = false;
    public boolean fullDateInDetail = false;
    public boolean countdownActive = false;

    /**
     * Set on the first getInstance call and kept afterwards. The constructor is private, so no
     * other instance can be made.
     */
    private static NapAlarmManager instance = null;
    /**
     * updateScore adds every offset below except factorPenalty, which it subtracts. The private
     * ones are fixed only through their setters, from an argument or from DreamComparator.scaleO.
     */
    private int inputOffset;
    private int factorOffset;
    public int primaryOffset;
    private int factorPenalty;
    private int scoreInput;
    public int secondaryOffset;
    public int extraOffset;
    public int bonusOffset;
    private int pendingOffset;

    private NapAlarmManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build an
     * instance.
     */
    public static synchronized NapAlarmManager getInstance() {
        if (instance == null) {
            instance = new NapAlarmManager();
        }
        return instance;
    }

    public static ArrayList averageIntervalsPerBucket(long totalObservedDuration, ArrayList signalList) {
        // get averages of the differences
        float expectedSpan = 3f;
        // Dividing by 3600 treats the duration as seconds. For example, 7200 gives 2 hours, and
        // rounding 2 × 3 gives a bucket size of 6.
        float totalHours = totalObservedDuration / 3600f;
        int bucketSize = (int) Math.round(totalHours * expectedSpan);
        // Clamped to 1..18: a zero duration still gives buckets of 1, and 10 hours (30) is cut to
        // 18.
        bucketSize = Math.min(18, Math.max(1, bucketSize));
        ArrayList timeDiffList = new ArrayList();
        ArrayList averageDiffList = new ArrayList();
        // absolute differences between consecutive values
        timeDiffList.clear();
        // Elements are unboxed through a Float cast, so any other element type throws
        // ClassCastException. n values give n−1 differences, and fewer than two values give an
        // empty result.
        for (int index = 0; index < signalList.size() - 1; index++) {
            timeDiffList.add(Math.abs((float) signalList.get(index + 1) - (float) signalList.get(index)));
        }
        // average differences per bucket
        averageDiffList.clear();
        float accumulator = 0;
        int groupCount = 0;
        for (int index = 0; index < timeDiffList.size(); index++) {
            accumulator = accumulator + (float) timeDiffList.get(index);
            groupCount = groupCount + 1;
            // A bucket closes after every bucketSize differences. With a size of 3 and 7
            // differences, indices 0–2 and 3–5 become two averages, and index 6 is left for the
            // check below.
            if ((index + 1) % bucketSize == 0) {
                averageDiffList.add(accumulator / groupCount);
                accumulator = 0;
                groupCount = 0;
            }
        }
        // The leftover group is averaged over its own count, so the last entry can stand for fewer
        // differences than the others.
        if (groupCount != 0) {
            averageDiffList.add(accumulator / groupCount);
        }
        timeDiffList.clear();
        return averageDiffList;
    }

    public static float computeTrimmedAverage(ArrayList valueList) {
        float trimmedAverage = 100f;
        ArrayList trimList = new ArrayList();
        // A list with fewer than two values returns 100 without any trimming.
        if (valueList == null || valueList.size() == 0 || valueList.size() == 1) {
            trimmedAverage = 100f;
            return trimmedAverage;
        }
        trimList.clear();
        // The kept slice is chosen by position before sorting, so it drops the first and last
        // fifth of the list order, not the extreme values. With 10 values, indices 2 through 7 are
        // kept, which is 6 values.
        int lowerBound = (int) Math.floor(valueList.size() * 0.2f);
        int upperBound = (int) Math.ceil(valueList.size() * 0.8f);
        for (int index = lowerBound; index < upperBound; index++) {
            trimList.add(valueList.get(index));
        }
        // Sorting needs mutually comparable elements, such as all Float.
        Collections.sort(trimList);
        // mean of the highest 15% of the kept values, at least 250
        float summedValue = 0;
        int summedCount = 0;
        // floor(0.85 × n) is always below n for n ≥ 1, so at least one value is summed and the
        // division below never uses a zero count. With 6 kept values, startPos is 5, so only the
        // largest is used.
        int startPos = (int) Math.floor(trimList.size() * 0.85f);
        int endPos = (int) Math.ceil(trimList.size() * 1f);
        for (int index = startPos; index < endPos; index++) {
            summedValue = summedValue + (float) trimList.get(index);
            summedCount = summedCount + 1;
        }
        // The mean is raised by 5% before the floor of 250 applies. A top value of 300 gives 315,
        // while 200 gives 210 and so returns 250.
        trimmedAverage = Math.max(250, (summedValue / summedCount) * 1.05f);
        return trimmedAverage;
    }

    public ArrayList filterRecordsForPeriod(long targetMillis) {
        int limitDays = 0;
        Locale currentLocale = Resources.getSystem().getConfiguration().locale;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy", currentLocale);
        int targetMonth = 0;
        ArrayList resultList = new ArrayList();
        long dayMillis = System.currentTimeMillis();
        long timeDiff = 0;
        // The returned list holds the same row objects as napRecords, not copies.
        if (targetMillis == 0) { // no month given: recent days in full, older ones one per month
            for (int index = 0; index < napRecords.size(); index++) {
                sdf = new SimpleDateFormat("EEE dd.MM.yyyy_MMM.", currentLocale);
                dayMillis = System.currentTimeMillis();
                // Taking the remainder of epoch milliseconds truncates to midnight UTC of the
                // current day, not to local midnight.
                dayMillis = dayMillis - (dayMillis % (24 * 3600000L));
                // Adding 36 hours before dividing pushes the cutoff forward. For example, a nap
                // that started 4 hours before today's UTC midnight gives 40 hours, which is 1 day,
                // so it falls inside windowDays.
                timeDiff = dayMillis + 36 * 3600000L
                        - napRecords.get(index).startTime;
                limitDays = (int) (timeDiff / (24 * 3600000L));
                if (limitDays > windowDays) {
                    // The month comes from the start time minus 12 hours, so a nap starting before
                    // noon on the 1st counts toward the previous month.
                    int displayedMonth = Integer
                            .parseInt(new SimpleDateFormat("MM", currentLocale).format(napRecords.get(index).startTime - 12 * 3600000L));
                    // targetMonth starts at 0, which matches no real month, so the first older row
                    // is always added. After that, a row is added only when the month changes from
                    // the previous added row. Because only the month number is compared, the same
                    // month in consecutive years collapses into one entry if no other month lies
                    // between them.
                    if (targetMonth != displayedMonth) {
                        targetMonth = displayedMonth;
                        resultList.add(napRecords.get(index));
                    }
                } else {
                    resultList.add(napRecords.get(index));
                }
            }
        } else {
            // The target month uses the same 12-hour shift as the rows, so matching agrees with
            // the grouping above.
            String mmyyyy = sdf.format(targetMillis - (12 * 3600000L));
            // Walking backwards returns the matches in the reverse of napRecords order.
            for (int index = napRecords.size() - 1; index >= 0; index--) {
                String itemDate = sdf
                        .format(napRecords.get(index).startTime - (12 * 3600000L));
                if (itemDate.equals(mmyyyy)) {
                    resultList.add(napRecords.get(index));
                }
            }
        }
        return resultList;
    }

    public void setPendingOffset(int value) {
        // The stored value is 42 plus the argument, and updateScore adds it again on every call.
        pendingOffset = 42 + value;
    }

    public void loadNapRecords(Context context) {
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        // The field gets a new list object, so any reference a caller kept to the old list still
        // sees the old rows.
        napRecords = napSQLHelper.getSleepSessions();
    }

    public void saveNapSummary(Context context, String napKey) {
        loadNapRecords(context);
        int napCount = 0;
        int baseIndex = -1;
        for (int index = 0; index < napRecords.size(); index++) {
            // Titles hold "." where napKey has "_", and overviews are stored with "_". napKey must
            // match a title, or baseIndex stays -1 and the get below throws. sleepNumber of the
            // first match sets how many consecutive rows are summed.
            if (napRecords.get(index).creationDate.equals(napKey.replace("_", "."))) {
                napCount = napRecords.get(index).sleepNumber;
                baseIndex = index;
                break;
            }
        }
        // Only the first matching row supplies cycleOnsets. The later rows in the run contribute
        // durations and counts only.
        String cycleOnsets = napRecords.get(baseIndex).cycleOnsets;
        int totalSegments = 0;
        long summedSleepDuration = 0;
        long summedRemSleep = 0;
        long summedLightSleep = 0;
        long summedDeepSleep = 0;
        int matchingDreamCount = 0;
        // Sums rows baseIndex through baseIndex + napCount − 1. For example, sleepNumber 3 at
        // index 5 covers rows 5, 6 and 7. Those rows must exist, or get throws
        // IndexOutOfBoundsException, and a napCount of 0 stores all-zero totals.
        for (int rowIndex = baseIndex; rowIndex < baseIndex + napCount; rowIndex++) {
            totalSegments = totalSegments + napRecords.get(rowIndex).segmentCount;
            // A dream counts once for each row whose id equals its napId, so dreams must
            // already be loaded.
            for (int dreamIndex = 0; dreamIndex < dreams.size(); dreamIndex++) {
                if (dreams.get(dreamIndex).napId == napRecords
                        .get(rowIndex).id) {
                    matchingDreamCount = matchingDreamCount + 1;
                }
            }
            // getInstance() returns this same singleton, so this reads the same list as napRecords
            // above.
            summedSleepDuration = summedSleepDuration
                    + getInstance().napRecords.get(rowIndex).sleepDuration;
            summedRemSleep = summedRemSleep
                    + getInstance().napRecords.get(rowIndex).remSleepDuration;
            summedLightSleep = summedLightSleep
                    + getInstance().napRecords.get(rowIndex).lightSleepDuration;
            summedDeepSleep = summedDeepSleep
                    + getInstance().napRecords.get(rowIndex).deepSleepDuration;
        }
        // store the totals of the matching rows as a night overview
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        // The overview key uses "_" where the title uses ".", the reverse of the conversion used
        // for matching above.
        napSQLHelper.updateNightOverview(napKey.replace(".", "_"), napCount, totalSegments, cycleOnsets,
                summedSleepDuration, summedLightSleep, summedDeepSleep, summedRemSleep, matchingDreamCount);
        // Reloading here lets callers see the updated overview in extraRecords right after this
        // returns.
        loadExtras(context);
        int extraIndex = 0;
        for (extraIndex = 0; extraIndex < extraRecords.size(); extraIndex++) {
        }
    }

    public void parseTableName(String tableName) {
        this.tableName = tableName;
        // Characters 3 through 12 form the date part, with "_" turned into ".". Character 13 is
        // skipped, and the rest must be an integer. A key shorter than 14 characters throws
        // StringIndexOutOfBoundsException, and a non-numeric tail throws NumberFormatException.
        dateString = tableName.substring(3, 13);
        dateString = dateString.replace("_", ".");
        sessionNumber = Integer.parseInt(tableName.substring(14));
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Stopping clears the start time, the active flag and the handled flag of all four wake
        // tracks, plus smartWakeStarted, so the next session starts with none of them set.
        // Starting a session leaves them untouched.
        if (!running) {
            brightlightStartTime = 0;
            natureSoundStartTime = 0;
            vibrationStartTime = 0;
            ringtoneStartTime = 0;
            brightlightTrackActive = false;
            ringtoneTrackActive = false;
            vibrationTrackActive = false;
            natureSoundTrackActive = false;
            brightlightTrackHandled = false;
            ringtoneTrackHandled = false;
            vibrationTrackHandled = false;
            natureSoundTrackHandled = false;
            smartWakeStarted = false;
        }
    }

    /**
     * The parameter shadows the tableName field and is passed straight to getMovements. The field
     * set by parseTableName is not used here.
     */
    public synchronized ArrayList queryRecords(Context context, String tableName) {
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        return napSQLHelper.getMovements(tableName);
    }

    public void setFactorOffset() {
        // Reads the static scaleO at call time, so it must be called again after that value
        // changes.
        factorOffset = 12 + DreamComparator.scaleO;
    }

    public void setInputOffset(int value) {
        inputOffset = 1345 + value;
    }

    public void loadEntries(Context context) {
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        entries = napSQLHelper.getActivities();
    }

    public void setFactorPenalty() {
        // Same as setFactorOffset: the static scaleO is read only when this runs.
        factorPenalty = 355 + DreamComparator.scaleO * 3;
    }

    public void loadDreams(Context context) {
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        dreams = napSQLHelper.getDreams();
    }

    public void updateScore(int totalScore) {
        scoreInput = totalScore;
        // score accumulates: each call adds the whole sum on top of the previous total instead of
        // replacing it. scaleO is read fresh on every call.
        score = score + factorOffset + inputOffset + primaryOffset + scoreInput + DreamComparator.scaleO
                + bonusOffset - factorPenalty + extraOffset + secondaryOffset + pendingOffset;
    }

    public void loadExtras(Context context) {
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        extraRecords = napSQLHelper.getNightOverviews();
    }

    public boolean isSmartWakeStarted() {
        return smartWakeStarted;
    }

    public void markSmartWakeStarted() {
        smartWakeStarted = true;
    }

    public void loadAlarms(Context context) {
        DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
        // The method name on the helper differs, but the result is the list of AlarmSettings that
        // scheduleAlarms and sortAlarms work on.
        alarms = napSQLHelper.getWeckers();
    }

    public boolean isActive() {
        return running;
    }

    public void scheduleAlarms(Context context) {
        loadAlarms(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.get(Calendar.DAY_OF_WEEK);
        int weekParity = 0;
        Locale currentLocale = Resources.getSystem().getConfiguration().locale;
        long currentTimeMs = 0;
        // Loading first makes the loop below work on the stored times, not on any in-memory
        // changes.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", currentLocale);
        long alarmTimeMs = 0;
        currentTimeMs = System.currentTimeMillis();
        boolean weekMatch = false;
        String[] dayOrder = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
        int alarmHour = 0;
        for (int alarmIndex = 0; alarmIndex < alarms.size(); alarmIndex++) {
            weekParity = 0;
            sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", currentLocale);
            String alarmTitle = alarms.get(alarmIndex).repeatSetting;
            alarmTimeMs = alarms.get(alarmIndex).time;
            // hour of day of the stored alarm time
            calendar.setTimeInMillis(alarms.get(alarmIndex).time);
            alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
            // These two loops shift the stored time by whole days until it is the first point at
            // or after now. For example, 07:00 three days ago, with now at 22:00, becomes 07:00
            // tomorrow.
            while (alarmTimeMs > currentTimeMs) {
                alarmTimeMs = alarmTimeMs - 86400000L;
            }
            while (alarmTimeMs < currentTimeMs) {
                alarmTimeMs = alarmTimeMs + 86400000L;
            }
            // undo a one-hour shift picked up while stepping across days
            calendar.setTimeInMillis(alarmTimeMs);
            if (calendar.get(Calendar.HOUR_OF_DAY) < alarmHour) {
                alarmTimeMs = alarmTimeMs + 3600000L;
            } else if (calendar.get(Calendar.HOUR_OF_DAY) > alarmHour) {
                alarmTimeMs = alarmTimeMs - 3600000L;
            }
            // alarm limited to even or odd weeks
            if (alarmTitle.contains("even")) {
                weekParity = 2;
            } else if (alarmTitle.contains("odd")) {
                weekParity = 1;
            }
            int weekdayIndex = 0;
            // Up to 14 consecutive days are tried, enough to cover both week parities for each
            // weekday. If none matches, the time is left 14 days ahead of the start.
            for (int dayStep = 0; dayStep < 14; dayStep++) {
                calendar.setTimeInMillis(alarmTimeMs);
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        weekdayIndex = 7;
                        break;
                    case Calendar.MONDAY:
                        weekdayIndex = 1;
                        break;
                    case Calendar.TUESDAY:
                        weekdayIndex = 2;
                        break;
                    case Calendar.WEDNESDAY:
                        weekdayIndex = 3;
                        break;
                    case Calendar.THURSDAY:
                        weekdayIndex = 4;
                        break;
                    case Calendar.FRIDAY:
                        weekdayIndex = 5;
                        break;
                    case Calendar.SATURDAY:
                        weekdayIndex = 6;
                        break;
                }
                // Parity comes from WEEK_OF_YEAR with Monday as first day of week. Odd weeks give
                // 1 and even weeks give 2, the same values as weekParity.
                int weekIndex = calendar.get(Calendar.WEEK_OF_YEAR) % 2;
                if (weekIndex == 0) {
                    weekIndex = 2;
                }
                weekMatch = weekParity == 0
                        || (weekParity == 1 && weekIndex == 1)
                        || (weekParity == 2 && weekIndex == 2);
                // The day must appear in repeatSetting by its two-letter abbreviation, or the
                // setting must contain "every" or "one". Math.abs(...) > 0 rejects a time exactly
                // equal to now.
                if (weekMatch && Math.abs(currentTimeMs - alarmTimeMs) > 0
                        && (alarmTitle.contains(dayOrder[weekdayIndex - 1])
                        || alarmTitle.contains("every") || alarmTitle.contains("one"))) {
                    break;
                }
                alarmTimeMs = alarmTimeMs + 86400000L;
            }
            DatabaseHelper napSQLHelper = DatabaseHelper.getInstance(context);
            // Each alarm's chosen time is written back by id before the next alarm is processed.
            napSQLHelper.updateWakingTime(alarms.get(alarmIndex).id, alarmTimeMs);
        }
        // Reloading picks up the times just saved. Sorting then puts an active alarm, if there is
        // one, at index 0.
        loadAlarms(context);
        sortAlarms();
        if (alarms.size() == 0) {
            return;
        }
        currentLocale = Resources.getSystem().getConfiguration().locale;
        sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", currentLocale);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call.
        // Setting or cancelling it therefore replaces the one pending ring broadcast, so only one
        // alarm is armed at a time.
        Intent intent = new Intent(context.getPackageName() + ".RING_ALARM");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // After sorting, a powerOn of 0 at index 0 means no alarm in the list is on, so the else
        // branch clears everything.
        if (alarms.get(0).powerOn == 1) {
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarms.get(0).time,
                    pendingIntent);
            // An ongoing notification is shown when the alarm asks for it through alwaysOn or when
            // notifyEnabled is set globally. Otherwise, any notification shown earlier is removed.
            if (alarms.get(0).alwaysOn == 1 || notifyEnabled) {

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                        context);
                notificationBuilder.setSmallIcon(R.drawable.alarm_set);
                notificationBuilder.setContentTitle(context.getResources()
                        .getString(R.string.str_active_alarm));
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", currentLocale);
                // Uses a 12-hour pattern with an AM/PM marker when the device is not set to
                // 24-hour time.
                if (!DateFormat.is24HourFormat(context)) {
                    timeFormat = new SimpleDateFormat("hh:mm aa", currentLocale);
                }
                // Formatting to dd/MM/yyyy and parsing back gives midnight of the alarm's day,
                // which DateFormat.getDateFormat then shows in the device's own date style.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String dateString = dateFormat.format(alarms.get(0).time);
                java.text.DateFormat localizedFormat = DateFormat.getDateFormat(context);
                SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");

                Date parsedDate = null;
                try {
                    parsedDate = parseFormat.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String localizedDate = localizedFormat.format(parsedDate);
                notificationBuilder.setContentText(String.format("%s %s",
                        timeFormat.format(alarms.get(0).time),
                        localizedDate));
                notificationBuilder.setOngoing(true);
                Intent openActivityIntent = new Intent(context,
                        MainActivity.class);
                // The tab extra 1 and the CLEAR_TOP | SINGLE_TOP flags let a tap reuse an existing
                // MainActivity instead of stacking a new one.
                openActivityIntent.putExtra("tab", 1);
                openActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(contentIntent);
                Notification notification = notificationBuilder
                        .build();
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification id 1 is shared with both cancel calls, so each of them removes
                // exactly this notification.
                notificationManager.notify(1, notification);
            } else {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
            }

        } else {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            // Cancelling both the alarm and the PendingIntent means the next call builds a fresh
            // PendingIntent.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public ArrayList<AlarmSettings> getAlarms() {
        return alarms;
    }

    /**
     * After both passes, entries with powerOn 1 come first in their loaded order, then entries
     * with powerOn 0 in rising time. Rotating a two-element sublist swaps the pair.
     */
    public void sortAlarms() {
        long currentTimeMs = System.currentTimeMillis();
        for (int outerIndex = 0; outerIndex < alarms.size(); outerIndex++) {
            for (int innerIndex = 0; innerIndex < alarms.size() - outerIndex - 1; innerIndex++) {
                // The inner condition is already true once powerOn is 0, so this pass bubbles
                // every inactive entry toward the end regardless of time.
                if (alarms.get(innerIndex).powerOn == 0) {
                    if (alarms.get(innerIndex).powerOn == 0
                            || alarms.get(innerIndex).time - currentTimeMs > alarms
                            .get(innerIndex + 1).time - currentTimeMs) {
                        Collections.rotate(alarms.subList(innerIndex, innerIndex + 2), -1);
                    }
                }
            }
        }
        for (int outerIndex = 0; outerIndex < alarms.size(); outerIndex++) {
            for (int innerIndex = 0; innerIndex < alarms.size() - outerIndex - 1; innerIndex++) {
                // Swaps an inactive entry that comes before an active one. Among inactive entries,
                // it also swaps when the later one is due sooner. Both sides subtract the same
                // current time, so this is a plain comparison of time.
                if ((alarms.get(innerIndex).powerOn == 0 && alarms
                        .get(innerIndex + 1).powerOn == 1)
                        || (alarms.get(innerIndex).powerOn == 0 && alarms
                        .get(innerIndex).time - currentTimeMs > alarms
                        .get(innerIndex + 1).time - currentTimeMs)) {
                    Collections.rotate(alarms.subList(innerIndex, innerIndex + 2), -1);
                }
            }
        }
    }

    // set once the billing inventory has been checked (InventoryCheckListener, ProductCheckCallback)
    public boolean validationEnabled = false;
}
