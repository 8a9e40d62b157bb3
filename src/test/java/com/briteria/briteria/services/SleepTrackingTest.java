package com.briteria.briteria.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import com.briteria.briteria.R;
import com.briteria.briteria.activities.AlarmActivity;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.activities.PlayListImageSoundActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.extra.AlarmClock;
import com.briteria.briteria.extra.IntEventListener;
import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.extra.SleepEventListener;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Sleep tab (tab 0) and ActigraphService: tracking started and stopped from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SleepTrackingTest {
    Application app;
    MainActivity main;
    SensorManager sensors;
    Sensor accelerometer;
    SharedPreferences prefs;
    float z = 9.8f;

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        NapAlarmManager manager = NapAlarmManager.getInstance();
        manager.notifyEnabled = false;
        manager.setRunning(false);
        SleepFragment.lullabyTitle = "none";
        SleepFragment.lullabyPath = "none";
        ActigraphService.mediaPlayer = null;
        AlarmClock.startDate = null;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("sleep", 0);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the sleep button and runs the service it started, with the intent it was given. */
    ServiceController<ActigraphService> startTracking() {
        main.findViewById(R.id.btSleep).performClick();
        idle();
        Intent started;
        do started = shadowOf(app).getNextStartedService();
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(ActigraphService.class.getName()));
        return Robolectric.buildService(ActigraphService.class, started).create().startCommand(0, 1);
    }

    void read(float x, float zValue) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, 0, zValue}).setTimestamp(System.nanoTime()).build());
    }

    /** Readings with the given jitter, then the phone turned over: the position change closes the epoch. */
    void epoch(int readings, float jitter) {
        for (int i = 0; i < readings; i++) read(jitter * (i % 2), z);
        flip();
    }

    /** Stands in for the first 20 minutes of the night, so position changes no longer restart it. */
    static void twentyMinutesIn(ActigraphService service) {
        service.startTime -= 20 * 60000;
        service.elapsedMillis = 20 * 60000;
        NapAlarmManager.getInstance().startTime = service.startTime;
    }

    /** Media info for the bundled birds.mp3; Robolectric keys a descriptor source by the transform set here. */
    void birdsPlayable() throws Exception {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        android.content.res.AssetFileDescriptor birds = app.getAssets().openFd("birds.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(birds.getFileDescriptor(), birds.getStartOffset(), birds.getLength()),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** Waits until the wall clock, read once per check, is between from and to ms into a 10 s window. */
    static void waitForClockWindow(long from, long to) {
        long inWindow;
        do {
            inWindow = System.currentTimeMillis() % 10000;
        } while (inWindow < from || inWindow > to);
    }

    void flip() {
        z = -z;
        for (int i = 0; i < 5; i++) read(0, z);
    }

    long number(String sql, String... args) {
        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    String text(String sql, String... args) {
        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void sleepButtonStartsTrackingWithNotificationSessionNightAndService() {
        ServiceController<ActigraphService> controller = startTracking();
        String table = prefs.getString("currentTableName", "");
        String night = prefs.getString("sleepDate", "");
        assertTrue(table, table.matches("sd_\\d\\d_\\d\\d_\\d{4}_1") && table.startsWith("sd_" + night));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = shadowOf(notifications).getNotification(0);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0, number("SELECT count(*) FROM " + table));
        assertEquals(1, number("SELECT count(*) FROM SleepDataOverview WHERE table_name = ?", table));
        assertEquals(1, number("SELECT count(*) FROM NightOverview WHERE date_of_night = ?", night));
        assertEquals(1, prefs.getLong("nights", 0));
        assertTrue(NapAlarmManager.getInstance().notifyEnabled);
        assertEquals(View.VISIBLE, main.findViewById(R.id.swStopTracking).getVisibility());
        ActigraphService service = controller.get();
        assertEquals(NapAlarmManager.getInstance().startTime, service.startTime);
        assertEquals(number("SELECT start_time FROM SleepDataOverview WHERE table_name = ?", table), service.startTime);
        assertTrue(service.screenWidth > 0 && service.screenHeight > 0);
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void readingsBecomeMovementRowsAnalysisAndLiveCharts() {
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        idle();
        ActigraphService service = startTracking().get();
        RecyclerView history = (RecyclerView) main.findViewById(R.id.rvNapHistory);
        history.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 720, 1280);
        idle();
        twentyMinutesIn(service);
        for (int i = 0; i < 6; i++) epoch(200, 0.02f * i);
        String table = service.tableName;
        assertEquals(6, number("SELECT count(*) FROM " + table));
        assertEquals(32767, number("SELECT max(movement) FROM " + table));
        assertEquals(service.timelineString, text("SELECT cycle_onsets FROM SleepDataOverview WHERE table_name = ?", table));
        String onsets = text("SELECT cur_cycle_onsets FROM SleepDataOverview WHERE table_name = ?", table);
        assertTrue(onsets, onsets.matches("(-?\\d+,\\d+;)+"));
        assertEquals(20 * 60000, number("SELECT asleep_duration FROM SleepDataOverview WHERE table_name = ?", table), 1000);
        SleepDataView sleepTab = (SleepDataView) main.findViewById(R.id.sleepDataView);
        assertEquals(5, sleepTab.heights.size());
        assertNotNull(sleepTab.sleepInfo);
        SleepDataView newestRow = (SleepDataView) history.getChildAt(0).findViewById(R.id.cvNapGraph);
        assertEquals(5, newestRow.heights.size());
    }

    @Test
    public void stopSwitchEndsTrackingAndKeepsTheSession() {
        ServiceController<ActigraphService> controller = startTracking();
        ActigraphService service = controller.get();
        twentyMinutesIn(service);
        epoch(200, 0.1f);
        epoch(200, 0);
        String table = service.tableName;
        main.findViewById(R.id.swStopTracking).performClick();
        idle();
        assertEquals(ActigraphService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(NapAlarmManager.getInstance().notifyEnabled);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        assertTrue(main.findViewById(R.id.btSleep).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.swStopTracking).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cbLullaby).getVisibility());
        assertTrue(prefs.getBoolean("lastNapFinalized", false));
        assertEquals(2, number("SELECT count(*) FROM " + table));
        assertEquals(service.currentTime, number("SELECT finish_time FROM SleepDataOverview WHERE table_name = ?", table), 2000);
        assertEquals(20 * 60000, number("SELECT night_sleep_duration FROM NightOverview WHERE date_of_night = ?", prefs.getString("sleepDate", "")), 2000);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void lullabyChosenOnTheSleepTabPlaysInTheServiceUntilSleepTime() throws Exception {
        main.findViewById(R.id.cbLullaby).performClick();
        idle();
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(picking.intent.hasExtra("lullaby"));
        PlayListImageSoundActivity picker = Robolectric.buildActivity(PlayListImageSoundActivity.class, picking.intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.llButtons).getVisibility());
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        list.performItemClick(null, 3, 3);
        shadowOf(main).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals("birds", SleepFragment.lullabyTitle);
        assertEquals("none", SleepFragment.lullabyPath);
        assertTrue(((android.widget.CheckBox) main.findViewById(R.id.cbLullaby)).isChecked());

        birdsPlayable();
        ActigraphService service = startTracking().get();
        assertTrue(ActigraphService.mediaPlayer.isPlaying());
        assertTrue(ActigraphService.mediaPlayer.isLooping());
        twentyMinutesIn(service);
        for (int i = 0; i < 3; i++) {
            epoch(200, 0.1f);
            Thread.sleep(510);
        }
        assertEquals("Awake", service.sleepAnalysis.label);
        assertTrue(ActigraphService.mediaPlayer.isPlaying());
        service.startTime -= 20 * 60000;
        epoch(200, 0.1f);
        assertFalse(ActigraphService.mediaPlayer.isPlaying());
    }

    @Test
    public void activitiesButtonPicksTonightsActivitiesThatTrackingStoresWithTheNight() {
        DatabaseHelper.getInstance(app).insertActivity(0, "Sport", "Running", "", "", 0);
        main.findViewById(R.id.btActivities).performClick();
        idle();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("day", NapAlarmManager.getInstance().activityFilter);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvActivities);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.cbSelected).performClick();
        idle();
        assertEquals("1", prefs.getString("daytimeActivities", ""));
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        idle();
        startTracking();
        assertEquals("1", text("SELECT daytime_activities_that_day FROM NightOverview WHERE date_of_night = ?", prefs.getString("sleepDate", "")));
    }

    @Test
    public void smartWakeWindowOpensAlarmActivityDuringTracking() {
        long alarmTime = System.currentTimeMillis() + 10 * 60000;
        // one-shot alarm, on, ringtone only: smart basis, 30 min window, sensitivity 100, offset 30 (none)
        DatabaseHelper.getInstance(app).insertWecker("Wake", alarmTime, "one shot", 1, 0,
                0, "", 0, 0, 0, 30, "exact", 0, 0, "",
                0, "", 0, 0, 0, 30, "exact", 0, 0, "",
                0, 0, 0, 0, 0, 30, "exact", 0, 0, "",
                1, "ring", 50, 10, 120, 30, "smart", 30, 100, "");
        final int[] ringtoneLevel = {-1};
        IntEventListener levels = (light, nature, vibration, ringtone) -> {
            if (ringtone != -1) ringtoneLevel[0] = ringtone;
        };
        ListenerRegistry.addIntListener(levels);
        // left over from an alarm screen closed during an earlier session
        NapAlarmManager.getInstance().triggersDisabled = true;
        ActigraphService service = startTracking().get();
        assertEquals(alarmTime, shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        twentyMinutesIn(service);
        for (int i = 0; i < 4; i++) {
            epoch(2000, 0);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // movement after still epochs lifts the analysis scale over the sensitivity threshold, but
        // with the trial over and nothing bought no alarm screen opens
        AlarmClock.startDate = new java.util.Date(System.currentTimeMillis() - 15 * 86400000L);
        epoch(40, 1f);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ringtoneLevel[0] >= 0);
        AlarmClock.startDate = new java.util.Date();
        epoch(40, 1f);
        ListenerRegistry.removeIntListener(levels);
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("yes", alarm.getStringExtra("ringtone"));
        assertEquals("no", alarm.getStringExtra("vibration"));
        assertTrue(NapAlarmManager.getInstance().isActive());
    }

    @Test
    public void anEpochClosesOnAPositionChangeOrAtTheTenSecondMark() {
        ActigraphService service = startTracking().get();
        String table = service.tableName;
        twentyMinutesIn(service);
        epoch(150, 0.1f);
        for (int i = 0; i < 150; i++) read(0.1f * (i % 2), z);
        assertEquals(1, number("SELECT count(*) FROM " + table));
        // 10 s since the last epoch: the next one closes only in the first second of a 10 s window
        service.lastSampleTime -= 10000;
        waitForClockWindow(2000, 7000);
        read(0, z);
        assertEquals(1, number("SELECT count(*) FROM " + table));
        waitForClockWindow(0, 200);
        read(0, z);
        assertEquals(2, number("SELECT count(*) FROM " + table));
        // once tracking is off, epochs store nothing
        NapAlarmManager.getInstance().notifyEnabled = false;
        flip();
        assertEquals(2, number("SELECT count(*) FROM " + table));
    }

    @Test
    public void aPositionChangeInTheFirstFifteenMinutesRestartsTheRecording() {
        ActigraphService service = startTracking().get();
        String table = service.tableName;
        long started = service.startTime;
        final ArrayList<String> events = new ArrayList<>();
        SleepEventListener listener = (start, end, length, count, date, event) -> events.add(event);
        ListenerRegistry.addSleepListener(listener);
        epoch(150, 0.1f);
        epoch(150, 0.1f);
        ListenerRegistry.removeSleepListener(listener);
        assertEquals(1, number("SELECT count(*) FROM " + table));
        // the chart starts over too: one count since the restart, so no difference to chart yet
        assertEquals(0, service.bucketAverages.size());
        assertTrue(events.contains("clear"));
        assertTrue(service.startTime > started);
        assertEquals(service.startTime, NapAlarmManager.getInstance().startTime);
        assertEquals(service.startTime, number("SELECT start_time FROM SleepDataOverview WHERE table_name = ?", table));
        twentyMinutesIn(service);
        epoch(150, 0.1f);
        epoch(150, 0.1f);
        assertEquals(3, number("SELECT count(*) FROM " + table));
    }

    @Test
    public void chartLimitIsTheRaisedMeanOfTheTopOfTheMiddleValues() {
        assertEquals(100f, NapAlarmManager.computeTrimmedAverage(new ArrayList<>(java.util.Arrays.asList(900f))), 0);
        ArrayList<Float> buckets = new ArrayList<>(java.util.Arrays.asList(5000f, 5000f, 600f, 10f, 20f, 30f, 40f, 50f, 9000f, 9000f));
        // the first and last fifth are dropped by position, then the top 15% of the rest: 600 * 1.05
        assertEquals(630f, NapAlarmManager.computeTrimmedAverage(buckets), 0.01);
        assertEquals(250f, NapAlarmManager.computeTrimmedAverage(new ArrayList<>(java.util.Arrays.asList(1f, 2f, 3f))), 0);
    }

    @Test
    public void turningThePhoneOverAndBackTogglesTheLullaby() throws Exception {
        SleepFragment.lullabyTitle = "birds";
        birdsPlayable();
        startTracking();
        flip();
        flip();
        assertFalse(ActigraphService.mediaPlayer.isPlaying());
        flip();
        flip();
        assertTrue(ActigraphService.mediaPlayer.isPlaying());
        flip();
        Thread.sleep(510);
        read(0, z);
        flip();
        assertTrue(ActigraphService.mediaPlayer.isPlaying());
    }
}
