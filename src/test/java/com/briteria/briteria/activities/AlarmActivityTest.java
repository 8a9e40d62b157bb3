/*
 * Drives AlarmActivity end to end under Robolectric. Each test writes one alarm row through
 * DatabaseHelper, and ringFromAlarmsTab fires it with the RING_ALARM broadcast and builds the
 * Activity that was started. idleFor then advances the main looper's clock to step through each
 * channel's timeline. Shadow media players, the vibrator, AudioManager, system brightness and
 * AlarmManager are read back to check what the screen started and what it restored.
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import com.briteria.briteria.R;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmsTabTest;
import com.briteria.briteria.services.OverlayService;
import com.squareup.picasso.Picasso;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The alarm screen as the receiver opens it: texts, the four channels with offset, fade-in and duration, dismissal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AlarmActivityTest {

    @Before
    public void setUp() {
        // Static state would otherwise carry one test's alarms into the next; with Picasso's
        // singleton set to null, a new instance is built on next use.
        AlarmsTabTest.resetSingletons();
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens MainActivity's Alarms tab, rings the scheduled alarm through the receiver and opens the alarm screen it starts. */
    static ActivityController<AlarmActivity> ringFromAlarmsTab(Application app) {
        AlarmsTabTest.alarmsTab();
        // The package's RING_ALARM action rings the alarm, and idleFor(0) lets the receiver run
        // before the started intent is taken.
        app.sendBroadcast(new Intent(app.getPackageName() + ".RING_ALARM"));
        idleFor(0);
        // getNextStartedActivity consumes that intent, so each call expects exactly one new start.
        return Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void alarmScreenRunsEachChannelAfterItsOffsetForItsDurationAndOffRestoresAndReschedules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A nature sound opened from a file descriptor, such as an asset, gets the data source key
        // "asset", so the single MediaInfo below covers it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        // Both sources last 600000 ms (10 min) and prepare without delay, so neither ends on its
        // own during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset"), new MediaInfo(600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/tune.mp3"), new MediaInfo(600000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 and brightness 51 are the start values that switching off must restore, as
        // checked at the end.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        long time = System.currentTimeMillis() - 1000;
        // light: image, 80 %, fade-in 10 s, 60 s; nature sound: birds, 50 %, 20 s; vibration 1 s / 5 s; ringtone: 100 %, offset +30 s
        DatabaseHelper.getInstance(app).insertWecker("Wake", time, "one shot", 1, 1,
                1, "Sunrise:::///android_asset/sunrise.jpg", 80, 10, 60, 30, "exact", 0, 50, "",
                1, "Birds:::birds", 50, 0, 20, 30, "exact", 0, 50, "",
                1, 1, 5, 0, 0, 30, "exact", 0, 50, "",
                1, "Tune:::/sdcard/tune.mp3", 100, 0, 0, 33, "exact", 0, 50, "");
        // The offset arguments are 30 for the channels that start at once and 33 for the
        // ringtone's +30 s; the editor test shows 36 as +1 min : 0 sec.
        ActivityController<AlarmActivity> controller = ringFromAlarmsTab(app);
        AlarmActivity alarm = controller.get();

        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        assertEquals("Wake", ((TextView) alarm.findViewById(R.id.tvAlarmName)).getText().toString());
        // The screen shows lower-case am/pm, so the formatted time is converted before comparing.
        assertEquals(format.format(time).replace("AM", "am").replace("PM", "pm"), ((TextView) alarm.findViewById(R.id.tvAlarmTime)).getText().toString());
        // Clearing the clock first shows that the TIME_TICK broadcast, not onCreate, wrote the
        // current time.
        alarm.currentTimeView.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleFor(0);
        assertEquals(format.format(System.currentTimeMillis()).replace("AM", "am").replace("PM", "pm"), alarm.currentTimeView.getText().toString());

        // vibration and nature sound start at once; the ringtone waits for its offset
        assertArrayEquals(new long[] {0, 1000, 5000}, shadowOf(alarm.vibrator).getPattern());
        // The pattern {0, 1000, 5000} is no delay, 1 s on and 5 s off; repeat index 0 loops it
        // from the start until it is cancelled.
        assertEquals(0, shadowOf(alarm.vibrator).getRepeat());
        // The shadow is taken once and checked again after 30 s, so the ringtone must reuse this
        // same MediaPlayer after the nature sound stops.
        ShadowMediaPlayer player = shadowOf(alarm.mMediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource("asset"), player.getDataSource());
        assertTrue(alarm.mMediaPlayer.isLooping());
        // The music stream rises from 3 to 7 for the nature sound's 50 %, and 15 is expected later
        // for the ringtone's 100 %.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // morning light: the overlay service fades out; once it runs, brightness and image follow
        Intent overlay = shadowOf(app).getNextStartedService();
        while (overlay.getComponent() == null || overlay.hasExtra("dontChangeOverlayState")) overlay = shadowOf(app).getNextStartedService();
        // The loop above skipped service starts with no component or marked
        // dontChangeOverlayState; the first remaining one must be the overlay.
        assertEquals(OverlayService.class.getName(), overlay.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds OverlayService from the
        // captured intent and delivers one start command itself.
        Robolectric.buildService(OverlayService.class, overlay).create().startCommand(0, 1);
        idleFor(200);
        // 0.8 is the alarm's 80 % brightness on the window's 0 to 1 scale.
        assertEquals(0.8f, alarm.getWindow().getAttributes().screenBrightness, 0.001f);
        ImageView image = (ImageView) alarm.findViewById(R.id.ivBrightlight);
        // At most 300 rounds: up to 3 s of real sleep for the decoder threads and 6 s of looper
        // time, which counts toward the timeline below.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) { // Picasso decodes on its own threads
            Thread.sleep(10);
            idleFor(20);
        }
        assertNotNull(image.getDrawable());

        // The nature sound's duration is 20 s: after 200 ms, the polling and these 20 s it has
        // stopped, at most 26.2 s in, still before the ringtone's 30 s offset.
        idleFor(20000);
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        // Another 10 s passes the 30 s offset, so the same player now plays the ringtone file at
        // full volume.
        idleFor(10000);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource("/sdcard/tune.mp3"), player.getDataSource());
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Off finishes the Activity. The lifecycle calls below then run its teardown, after which
        // volume, brightness, vibration and the alarm's state are checked.
        alarm.findViewById(R.id.ibOff).performClick();
        assertTrue(alarm.isFinishing());
        controller.pause().stop().destroy();
        idleFor(0);
        // The one-shot alarm is switched off in the database.
        assertEquals(0, DatabaseHelper.getInstance(app).getWeckers().get(0).powerOn);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 0.2 is the system brightness 51 on the 0 to 255 scale: 51 / 255 = 0.2.
        assertEquals(0.2f, alarm.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(shadowOf(alarm.vibrator).isVibrating());
        // A switched-off one-shot alarm leaves nothing scheduled in AlarmManager.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void morningLightWithoutFadeInShowsTheAlarmsBrightness() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // light only: image, 30 %, no fade-in, 60 s
        DatabaseHelper.getInstance(app).insertWecker("Light", System.currentTimeMillis() - 1000, "one shot", 1, 1,
                1, "Sunrise:::///android_asset/sunrise.jpg", 30, 0, 60, 30, "exact", 0, 50, "",
                0, "not set", 50, 0, 0, 30, "exact", 0, 50, "",
                0, 1, 5, 0, 0, 30, "exact", 0, 50, "",
                0, "", 50, 0, 0, 30, "exact", 0, 50, "");
        AlarmActivity alarm = ringFromAlarmsTab(app).get();
        idleFor(1000);
        // With no fade-in, the alarm's 30 % is expected as 0.3 within the first second.
        assertEquals(0.3f, alarm.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void aRingtoneFileThatCannotBeOpenedLeavesThePlayerUnstarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting this path as data source throws IOException, as it would for a file that was
        // deleted.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("removed"));
        // EMULATE makes every player created afterwards treat calls made in a wrong state as a
        // device would, instead of the default handling.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // ringtone only, from a file since removed
        DatabaseHelper.getInstance(app).insertWecker("Gone", System.currentTimeMillis() - 1000, "one shot", 1, 1,
                0, "", 50, 0, 0, 30, "exact", 0, 50, "",
                0, "not set", 50, 0, 0, 30, "exact", 0, 50, "",
                0, 1, 5, 0, 0, 30, "exact", 0, 50, "",
                1, "Tune:::/sdcard/gone.mp3", 100, 0, 0, 30, "exact", 0, 50, "");
        AlarmActivity alarm = ringFromAlarmsTab(app).get();
        // The failed data source leaves the player in IDLE: it was neither prepared nor started.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(alarm.mMediaPlayer).getState());
    }
}
