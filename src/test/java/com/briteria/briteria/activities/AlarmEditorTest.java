/*
 * Tests AlarmConfigurationActivity as MainActivity opens it, with every picker answered by hand.
 * click taps a view and idles the main looper, openEditor starts the editor from the Alarms tab,
 * and returnToList passes the editor's result back. Picker screens never run: each test takes the
 * started intent and feeds a chosen result Intent through receiveResult. It then checks the row
 * text, the saved DatabaseHelper record, the list row and AlarmManager.
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.briteria.briteria.R;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmsTabTest;
import com.briteria.briteria.entity.AlarmSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AlarmConfigurationActivity reached from the Alarms tab: pickers, Save, Cancel, refused saves, the trial gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AlarmEditorTest {

    @Before
    public void setUp() {
        // Clears static state so that one test's alarms and settings do not reach the next.
        AlarmsTabTest.resetSingletons();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the tap runs the work the click posted before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the add button (or row 0 when edit) of the Alarms tab and opens the editor it starts. */
    static AlarmConfigurationActivity openEditor(MainActivity main, boolean edit) {
        // The edit path taps row 0's edit area, so an alarm must already be in the list.
        if (edit) {
            ((RecyclerView) main.findViewById(R.id.rvAlarmClocks)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llEditAlarm).performClick();
        } else {
            main.findViewById(R.id.btnAddAlarm).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is only peeked at: returnToList later consumes this same intent to hand the
        // result back.
        IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(AlarmConfigurationActivity.class, started.intent).setup().get();
    }

    /** Hands the editor's result back to MainActivity, as the system does when the editor finishes. */
    static void returnToList(MainActivity main, AlarmConfigurationActivity editor) {
        assertTrue(editor.isFinishing());
        // The original request intent, the editor's result code and its data go to MainActivity,
        // as the system would deliver them after finish.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAlarmEveryRowOpensItsPickerShowsTheResultAndSaveStoresAndSchedulesIt() {
        MainActivity main = AlarmsTabTest.alarmsTab();
        AlarmConfigurationActivity editor = openEditor(main, false);
        // Taps LinearLayoutAlways and the four channel switch rows; afterwards the ringtone switch
        // reads On.
        for (int id : new int[] {R.id.LinearLayoutAlways, R.id.LinearLayoutBrightlightSwitch, R.id.LinearLayoutNatureSoundSwitch,
                R.id.LinearLayoutVibrationSwitch, R.id.LinearLayoutRingtoneSwitch}) {
            click(editor, id);
        }
        assertEquals("On", text(editor, R.id.tvRingtoneSwitch));
        // One Intent per value is shared by every row that uses it: 90 for fade-ins, 0 for
        // durations (not limited) and 36 for offsets (+1 min : 0 sec).
        Intent fade = new Intent().putExtra("time", 90), none = new Intent().putExtra("time", 0), plusMinute = new Intent().putExtra("time", 36);
        // Basis picker result: smart basis, tolerance 20, sensitivity 50 and empty cycles, shown
        // as the smart alarm string.
        Intent smart = new Intent().putExtra("basis", "smart").putExtra("tolerance", 20).putExtra("sensitivity", 50).putExtra("cycles", "");
        String smartText = editor.getString(R.string.new_alarm_basis_smart_alarm);
        // Each row holds the view to tap, the simple class name of the picker it must start, the
        // result to return, the text view to read and the expected text. A fade-in of 90 reads 1
        // min : 30 sec on some rows and 1 min 30 sec on others, so every row keeps its own exact
        // text.
        Object[][] rows = {
            {R.id.LinearLayoutAlarmLabel, "DialogAlarmLabel", new Intent().putExtra("label", "Gym"), R.id.tvName, "Gym"},
            {R.id.LinearLayoutTimeSetting, "DialogAlarmTimePicker", new Intent().putExtra("hourOfDay", 6).putExtra("minute", 15), R.id.tvTime, "06:15 AM"},
            {R.id.LinearLayoutRepeat, "DialogAlarmRepeat", new Intent().putExtra("repeat", "Mo, We"), R.id.tvRepeat, "Mo, We"},
            {R.id.LinearLayoutBrightlightScreen, "PlayListImageSoundActivity", new Intent().putExtra("title", "Sunrise").putExtra("path", "///android_asset/sunrise.jpg"), R.id.tvBrightlight, "Sunrise"},
            {R.id.LinearLayoutBrightlightBrightness, "DialogAlarmVolumeBrightness", new Intent().putExtra("brightness", 80), R.id.tvBrightlightBrightness, "80%"},
            {R.id.LinearLayoutBrightlightFadeIn, "DialogAlarmFadeInDurationOffsetPulse", fade, R.id.tvBrightlightFadeIn, "1 min : 30 sec"},
            {R.id.LinearLayoutBrightlightDuration, "DialogAlarmFadeInDurationOffsetPulse", none, R.id.tvBrightlightDuration, "not limited"},
            {R.id.LinearLayoutBrightlightOffset, "DialogAlarmFadeInDurationOffsetPulse", plusMinute, R.id.tvBrightlightOffset, "+1 min : 0 sec"},
            {R.id.LinearLayoutBrightlightBasis, "DialogAlarmBasis", smart, R.id.tvBrightlightBasis, smartText},
            {R.id.LinearLayoutNatureSoundSelection, "PlayListImageSoundActivity", new Intent().putExtra("title", "Birds").putExtra("sound", "birds"), R.id.tvNatureSound, "Birds"},
            {R.id.LinearLayoutNatureSoundVolume, "DialogAlarmVolumeBrightness", new Intent().putExtra("volume", 40), R.id.tvNatureSoundVolume, "40%"},
            {R.id.LinearLayoutNatureSoundFadeIn, "DialogAlarmFadeInDurationOffsetPulse", fade, R.id.tvNatureSoundFadeIn, "1 min 30 sec"},
            {R.id.LinearLayoutNatureSoundDuration, "DialogAlarmFadeInDurationOffsetPulse", none, R.id.tvNatureSoundDuration, "not limited"},
            {R.id.LinearLayoutNatureSoundOffset, "DialogAlarmFadeInDurationOffsetPulse", plusMinute, R.id.tvNatureSoundOffset, "+1 min : 0 sec"},
            {R.id.LinearLayoutNatureSoundBasis, "DialogAlarmBasis", smart, R.id.tvNaturesoundBasis, smartText},
            {R.id.LinearLayoutVibrationScheme, "DialogAlarmFadeInDurationOffsetPulse", new Intent().putExtra("time", 2), R.id.tvVibration, "2 sec"},
            {R.id.LinearLayoutVibrationIntensity, "DialogAlarmFadeInDurationOffsetPulse", new Intent().putExtra("time", 3), R.id.tvVibrationIntensity, "3 sec"},
            {R.id.LinearLayoutVibrationFadeIn, "DialogAlarmFadeInDurationOffsetPulse", fade, R.id.tvVibrationFadeIn, "1 min 30 sec"},
            {R.id.LinearLayoutVibrationDuration, "DialogAlarmFadeInDurationOffsetPulse", none, R.id.tvVibrationDuration, "not limited"},
            {R.id.LinearLayoutVibrationOffset, "DialogAlarmFadeInDurationOffsetPulse", plusMinute, R.id.tvVibrationOffset, "+1 min : 0 sec"},
            {R.id.LinearLayoutVibrationBasis, "DialogAlarmBasis", smart, R.id.tvVibrationBasis, smartText},
            {R.id.LinearLayoutRingtoneTune, "PlayListImageSoundActivity", new Intent().putExtra("title", "Tune").putExtra("path", "/sdcard/tune.mp3"), R.id.tvRingtone, "Tune"},
            {R.id.LinearLayoutRingtoneVolume, "DialogAlarmVolumeBrightness", new Intent().putExtra("volume", 70), R.id.tvRingtoneVolume, "70%"},
            {R.id.LinearLayoutRingtoneFadeIn, "DialogAlarmFadeInDurationOffsetPulse", fade, R.id.tvRingtoneFadeIn, "1 min : 30 sec"},
            {R.id.LinearLayoutRingtoneDuration, "DialogAlarmFadeInDurationOffsetPulse", none, R.id.tvRingtoneDuration, "not limited"},
            {R.id.LinearLayoutRingtoneOffset, "DialogAlarmFadeInDurationOffsetPulse", plusMinute, R.id.tvRingtoneOffset, "+1 min : 0 sec"},
            {R.id.LinearLayoutRingtoneBasis, "DialogAlarmBasis", smart, R.id.tvRingtoneBasis, smartText},
        };
        for (Object[] row : rows) {
            click(editor, (int) row[0]);
            // Consuming the started intent means the next row sees only its own picker.
            IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            // Matching on a dot plus the simple name accepts the picker class from any package.
            assertTrue(row[1] + " not opened", picker.intent.getComponent().getClassName().endsWith("." + row[1]));
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, (Intent) row[2]);
            // The editor must show the picked value as soon as the result arrives, before any
            // save.
            assertEquals(row[4], text(editor, (int) row[3]));
        }

        click(editor, R.id.btSave);
        returnToList(main, editor);
        AlarmSettings saved = DatabaseHelper.getInstance(main).getWeckers().get(0);
        assertEquals("Gym", saved.name);
        assertEquals("Mo, We", saved.repeatSetting);
        // The nature sound is stored as title:::sound, so the part after ::: is birds.
        assertEquals("birds", saved.natureSoundName.split(":::")[1]);
        assertEquals(70, saved.ringtoneVolume);
        View row = ((RecyclerView) main.findViewById(R.id.rvAlarmClocks)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Gym", ((TextView) row.findViewById(R.id.tvLabel)).getText().toString());
        // The next alarm set in AlarmManager must fire at the saved time.
        assertEquals(saved.time, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void editingAnAlarmCancelAsksAndDiscardsSaveUpdatesIt() {
        // An every-day alarm one hour ahead (3600000 ms) gives row 0 to edit.
        AlarmsTabTest.addAlarm("Work", System.currentTimeMillis() + 3600000, "every day", 1, 1, "");
        MainActivity main = AlarmsTabTest.alarmsTab();
        AlarmConfigurationActivity editor = openEditor(main, true);
        assertEquals("Work", text(editor, R.id.tvName));
        click(editor, R.id.LinearLayoutAlarmLabel);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("label", "Late"));
        click(editor, R.id.btCancel);
        // Cancel after a change does not finish at once; it shows a dialog, and its positive
        // button confirms discarding the change.
        assertFalse(editor.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A discarded edit returns RESULT_CANCELED, so MainActivity stores nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        returnToList(main, editor);
        assertEquals("Work", DatabaseHelper.getInstance(main).getWeckers().get(0).name);

        editor = openEditor(main, true);
        click(editor, R.id.LinearLayoutAlarmLabel);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("label", "Late"));
        click(editor, R.id.btSave);
        returnToList(main, editor);
        // Saving an edited alarm updates its record: there is still one row, now named Late.
        assertEquals(1, DatabaseHelper.getInstance(main).getWeckers().size());
        assertEquals("Late", DatabaseHelper.getInstance(main).getWeckers().get(0).name);
    }

    @Test
    public void saveIsRefusedWithAToastForEachChannelOnWithoutChoiceAndForAllChannelsOff() {
        AlarmConfigurationActivity editor = openEditor(AlarmsTabTest.alarmsTab(), false);
        // A channel's refusal text is its row title followed by a space and str_not_set.
        String notSet = " " + editor.getString(R.string.str_not_set);
        // Step 0 taps nothing, so the save is refused with every channel off. Switches stay on
        // from step to step, so at the ringtone step light and nature sound are also on without a
        // choice; each expected text is what the latest toast shows.
        Object[][] steps = {
            {0, editor.getString(R.string.str_not_set)},
            {R.id.LinearLayoutBrightlightSwitch, editor.getString(R.string.new_alarm_morning_light_image_or_screen_color) + notSet},
            {R.id.LinearLayoutNatureSoundSwitch, editor.getString(R.string.new_alarm_nature_sound_selection) + notSet},
            {R.id.LinearLayoutRingtoneSwitch, editor.getString(R.string.new_alarm_ringtone_tune) + notSet},
        };
        for (Object[] step : steps) {
            if ((int) step[0] != 0) click(editor, (int) step[0]);
            click(editor, R.id.btSave);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        // None of the refused saves stored anything.
        assertEquals(0, DatabaseHelper.getInstance(editor).getWeckers().size());
    }

    @Test
    public void trialGateWithin14DaysTheEditorSavesAfter15DaysUnpaidItHidesSave() {
        // One day is 24 × 3600 × 1000 = 86400000 ms, so 13 days are 1123200000 ms and 15 days
        // 1296000000 ms.
        long day = 24 * 3600 * 1000L;
        // firstStart in the sleep preferences dates the first launch 13 days back, inside the
        // trial.
        RuntimeEnvironment.getApplication().getSharedPreferences("sleep", Context.MODE_PRIVATE).edit()
                .putLong("firstStart", System.currentTimeMillis() - 13 * day).commit();
        AlarmConfigurationActivity editor = openEditor(AlarmsTabTest.alarmsTab(), false);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llButtons).getVisibility());
        // Only vibration is turned on, and that is enough for the save to go through and the
        // editor to finish.
        click(editor, R.id.LinearLayoutVibrationSwitch);
        click(editor, R.id.btSave);
        assertTrue(editor.isFinishing());

        // Static state is reset before a second MainActivity and editor are built with firstStart
        // 15 days back.
        AlarmsTabTest.resetSingletons();
        RuntimeEnvironment.getApplication().getSharedPreferences("sleep", Context.MODE_PRIVATE).edit()
                .putLong("firstStart", System.currentTimeMillis() - 15 * day).commit();
        editor = openEditor(AlarmsTabTest.alarmsTab(), false);
        // Past the trial with no purchase, Save is not shown, the purchase area is, and a toast
        // shows the purchase text.
        assertFalse(editor.findViewById(R.id.btSave).isShown());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llPurchase).getVisibility());
        assertEquals(editor.getString(R.string.purchase), ShadowToast.getTextOfLatestToast());
    }
}
