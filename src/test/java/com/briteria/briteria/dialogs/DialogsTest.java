/*
 * Opens each alarm settings dialog activity with the extras a caller would send, changes its
 * views, and reads the intent it finishes with. open binds the intent to the class and runs the
 * activity up to resumed. set taps btSet and asserts the dialog finished with RESULT_OK before
 * returning the result. The volume tests also check that the music stream volume changed for a
 * preview returns to its old value on set and on back, and stays untouched while brightness is
 * edited. The date test moves the default time zone and restores it afterwards.
 */
package com.briteria.briteria.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TimePicker;
import com.briteria.briteria.R;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The alarm settings dialogs, opened with the extras their callers pass, answering through their result. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        // setClass fills in the component, so one plain Intent carrying extras can start any of
        // the dialog classes.
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static Intent set(Activity dialog) {
        // Every dialog here uses the btSet id for its confirm button.
        dialog.findViewById(R.id.btSet).performClick();
        ShadowActivity shadow = shadowOf(dialog);
        // Finishing is asserted before the result is read, so a dialog that sets a result but
        // stays open fails here.
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void repeatAddsFridayAndOddWeeks() {
        // Starting from "Mo, We", Friday is appended in weekday order, and the every-other-week
        // choice starting this week comes out as odd weeks.
        DialogAlarmRepeat dialog = open(DialogAlarmRepeat.class, new Intent().putExtra("repeat", "Mo, We"));
        dialog.findViewById(R.id.rlFriday).performClick();
        dialog.findViewById(R.id.rlRepeatEveryOtherWeekStartingThisWeek).performClick();
        assertEquals("Mo, We, Fr - odd weeks only", set(dialog).getStringExtra("repeat"));
    }

    @Test
    public void repeatWithoutDaysIsOneShotWithoutParity() {
        // The even-weeks suffix selects the even radio on open. Clicking all seven day rows clears
        // every day, and with no day left the result is "one shot" with the suffix dropped.
        DialogAlarmRepeat dialog = open(DialogAlarmRepeat.class, new Intent().putExtra("repeat", "every day - even weeks only"));
        assertTrue(dialog.evenNextWeekRadio.isChecked());
        for (int id : new int[] {R.id.rlMonday, R.id.rlTuesday, R.id.rlWednesday, R.id.rlThursday, R.id.rlFriday, R.id.rlSaturday, R.id.rlSunday}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals("one shot", set(dialog).getStringExtra("repeat"));
    }

    @Test
    public void labelNotSetStartsEmptyAndReturnsTheTypedText() {
        // The placeholder "not set" is not copied into the field, so setting without typing
        // returns an empty label.
        DialogAlarmLabel dialog = open(DialogAlarmLabel.class, new Intent().putExtra("label", "not set"));
        assertEquals("", set(dialog).getStringExtra("label"));
    }

    @Test
    public void basisSwitchedToSmartReturnsItsToleranceAndSensitivity() {
        // After switching from exact to smart, the tolerance comes back as 30 although 24 came in.
        // The seek bar's sensitivity and the cycles text come back as given.
        DialogAlarmBasis dialog = open(DialogAlarmBasis.class, new Intent().putExtra("basis", "exact")
                .putExtra("tolerance", 24).putExtra("sensitivity", 70).putExtra("cycles", "First, "));
        dialog.findViewById(R.id.rlSmart).performClick();
        ((SeekBar) dialog.findViewById(R.id.sbSensitivity)).setProgress(20);
        Intent result = set(dialog);
        assertEquals("smart", result.getStringExtra("basis"));
        assertEquals(30, result.getIntExtra("tolerance", -1));
        assertEquals(20, result.getIntExtra("sensitivity", -1));
        assertEquals("First, ", result.getStringExtra("cycles"));
    }

    @Test
    public void fadeInWorksInTenSecondStepsAndOffsetShowsItsSign() {
        // Fade-in uses ten-second steps: 60 s opens at progress 6, and progress 9 is 90 s, shown
        // as 1 min : 30 sec.
        DialogAlarmFadeInDurationOffsetPulse fade = open(DialogAlarmFadeInDurationOffsetPulse.class, new Intent().putExtra("type", "fade_in").putExtra("time", 60));
        assertEquals(6, fade.timeSeekBar.getProgress());
        fade.timeSeekBar.setProgress(9);
        assertEquals("1 min : 30 sec", fade.timeText.getText().toString());
        assertEquals(90, set(fade).getIntExtra("time", -1));

        // The offset dialog returns the seek bar progress itself, 27, while its label reads -0 min
        // : 30 sec, so the stored value and the shown value differ.
        DialogAlarmFadeInDurationOffsetPulse offset = open(DialogAlarmFadeInDurationOffsetPulse.class, new Intent().putExtra("type", "offset").putExtra("time", 30));
        offset.timeSeekBar.setProgress(27);
        assertEquals("-0 min : 30 sec", offset.timeText.getText().toString());
        assertEquals(27, set(offset).getIntExtra("time", -1));
    }

    @Test
    public void vibrationPauseAndUnlimitedDuration() {
        // For the vibration pause, progress 9 returns 10, one more than the progress.
        DialogAlarmFadeInDurationOffsetPulse pause = open(DialogAlarmFadeInDurationOffsetPulse.class, new Intent().putExtra("type", "vibration_pause").putExtra("time", 5));
        pause.timeSeekBar.setProgress(9);
        assertEquals(10, set(pause).getIntExtra("time", -1));

        // A duration of 9999 is shown as not limited.
        DialogAlarmFadeInDurationOffsetPulse duration = open(DialogAlarmFadeInDurationOffsetPulse.class, new Intent().putExtra("type", "duration").putExtra("time", 9999));
        assertEquals("not limited", duration.timeText.getText().toString());
    }

    @Test
    public void volumePreviewPlaysAndSetRestoresTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music volume starts at 3 so the test can check it is put back afterwards.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Registers one second of media info for this source; without it Robolectric's media
        // player does not accept the data source.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/tune.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        DialogAlarmVolumeBrightness dialog = open(DialogAlarmVolumeBrightness.class, new Intent().putExtra("volume", 50)
                .putExtra("type", "ringtone").putExtra("path", "Tune:::/sdcard/tune.mp3"));
        // Opening sets the music stream to the given percent of its maximum with integer division,
        // e.g. 50 * 15 / 100 = 7 for a maximum of 15.
        assertEquals(50 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.findViewById(R.id.ibPlay).performClick();
        assertTrue(dialog.mediaPlayer.isPlaying());
        // Progress 70 shows 80% and returns 80, so both the shown and the returned volume are the
        // progress plus 10.
        dialog.valueSeekBar.setProgress(70);
        assertEquals("80%", dialog.valueText.getText().toString());
        assertEquals(80, set(dialog).getIntExtra("volume", -1));
        // After set, the music stream is back at 3, its value before the dialog opened.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backRestoresTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/tune.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // A controller is kept so the activity can be taken through pause, stop and destroy after
        // back; the volume is checked only once it is destroyed.
        org.robolectric.android.controller.ActivityController<DialogAlarmVolumeBrightness> controller = Robolectric.buildActivity(
                DialogAlarmVolumeBrightness.class, new Intent(RuntimeEnvironment.getApplication(), DialogAlarmVolumeBrightness.class)
                        .putExtra("volume", 80).putExtra("type", "ringtone").putExtra("path", "Tune:::/sdcard/tune.mp3")).setup();
        DialogAlarmVolumeBrightness dialog = controller.get();
        dialog.findViewById(R.id.ibPlay).performClick();
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aRingtoneThatCannotBeOpenedLeavesThePreviewStopped() {
        // Robolectric's player throws IOException for this source, so play leaves isPlaying false,
        // and set still returns the incoming 50.
        org.robolectric.shadows.ShadowMediaPlayer.addException(
                org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/gone.mp3"), new java.io.IOException("no such file"));
        DialogAlarmVolumeBrightness dialog = open(DialogAlarmVolumeBrightness.class, new Intent().putExtra("volume", 50)
                .putExtra("type", "ringtone").putExtra("path", "Gone:::/sdcard/gone.mp3"));
        dialog.findViewById(R.id.ibPlay).performClick();
        assertFalse(dialog.isPlaying);
        assertEquals(50, set(dialog).getIntExtra("volume", -1));
    }

    @Test
    public void brightnessPreviewsOnTheWindowAndLeavesTheMusicVolumeAlone() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // Without a type extra the dialog edits brightness: the preview goes to the window as
        // progress / 100, 0.75 for 75, and the music volume is never touched.
        DialogAlarmVolumeBrightness dialog = open(DialogAlarmVolumeBrightness.class, new Intent().putExtra("brightness", 40));
        dialog.valueSeekBar.setProgress(75);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.75f, dialog.getWindow().getAttributes().screenBrightness, 0.001f);
        // Cancel leaves the volume at 4; a second dialog shows that set returns the progress
        // itself as the brightness.
        dialog.findViewById(R.id.btCancel).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        DialogAlarmVolumeBrightness again = open(DialogAlarmVolumeBrightness.class, new Intent().putExtra("brightness", 40));
        again.valueSeekBar.setProgress(75);
        assertEquals(75, set(again).getIntExtra("brightness", -1));
    }

    @Test
    public void timePickerReturnsTheChosenHourAndMinute() {
        Calendar seven = Calendar.getInstance();
        // 7:30 on a fixed day goes in as the timestamp; the picker opens at hour 7 and returns
        // hour and minute as separate extras.
        seven.set(2026, Calendar.MARCH, 2, 7, 30);
        DialogAlarmTimePicker dialog = open(DialogAlarmTimePicker.class, new Intent().putExtra("timestamp", seven.getTimeInMillis()));
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.tpTime);
        assertEquals(7, picker.getHour());
        picker.setHour(21);
        picker.setMinute(5);
        Intent result = set(dialog);
        assertEquals(21, result.getIntExtra("hourOfDay", -1));
        assertEquals(5, result.getIntExtra("minute", -1));
    }

    @Test
    public void datePickerReturnsThePickedDay() {
        // picked in a zone where it is afternoon now, the day still starts at midnight
        TimeZone zone = TimeZone.getDefault();
        // The offset is 15 minus the current UTC hour, capped at +14, which puts local time near
        // 15:00. E.g. 03 UTC gives GMT+12 and 20 UTC gives GMT-5, both local 15:00, while 00 UTC
        // is capped to GMT+14, local 14:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d",
                Math.min(14, 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)))));
        try {
            Calendar day = Calendar.getInstance();
            // Twenty days back, so the picked day differs from the day the dialog opens on.
            day.add(Calendar.DAY_OF_MONTH, -20);
            DialogStatisticsDreamsDatePicker dialog = open(DialogStatisticsDreamsDatePicker.class, new Intent().putExtra("timestamp", System.currentTimeMillis()));
            ((DatePicker) dialog.findViewById(R.id.dpDatePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            Calendar picked = Calendar.getInstance();
            // Hour 0 in the same zone shows that the returned timestamp is the picked day's
            // midnight, not the current afternoon time carried onto that day.
            picked.setTimeInMillis(set(dialog).getLongExtra("timestamp", -1));
            assertEquals(day.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
            assertEquals(day.get(Calendar.YEAR), picked.get(Calendar.YEAR));
            assertEquals(0, picked.get(Calendar.HOUR_OF_DAY));
        } finally {
            // The default zone is process-wide, so it is restored even when an assert fails.
            TimeZone.setDefault(zone);
        }
    }
}
