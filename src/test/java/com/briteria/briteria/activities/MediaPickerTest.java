/*
 * Drives PlayListImageSoundActivity under Robolectric and checks the list it shows, its search
 * filter and the result intent a tap returns. The picker is either started from MainActivity's
 * Sleep tab or built directly with a "type" extra. Every helper follows one pattern: act on a
 * view, then run the main looper's queued tasks with idle so posted work has finished before the
 * asserts. Each test starts with the DatabaseHelper and NapAlarmManager singletons cleared through
 * MainScreenTest.reset and both static lullaby fields at "none".
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.briteria.briteria.R;
import com.briteria.briteria.dreamconfig.SleepFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The media picker (PlayListImageSoundActivity) as the Sleep tab's lullaby and the alarm editor open it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * Runs every task queued on the main looper; without it, work posted by clicks and tab changes
     * would not have run when the asserts read the views.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Static state outlives a single test in the same process, so the singletons and lullaby
     * fields are reset first; otherwise a value picked in one test would carry into the next.
     */
    @Before
    public void noLullaby() throws Exception {
        MainScreenTest.reset(com.briteria.briteria.database.DatabaseHelper.class);
        MainScreenTest.reset(com.briteria.briteria.alarm.NapAlarmManager.class);
        SleepFragment.lullabyTitle = "none";
        SleepFragment.lullabyPath = "none";
        com.a.a.a.b.clearOwnedPurchases();
    }

    /**
     * Repeats the reset afterwards so the "birds" lullaby and the purchase registered here do not
     * reach test classes that run later in the same process.
     */
    @After
    public void lockAgain() throws Exception {
        noLullaby();
    }

    /** Types into the search field and waits for the filter's worker thread to publish its result. */
    static void search(PlayListImageSoundActivity picker, String text, int expected) throws InterruptedException {
        ((EditText) picker.findViewById(R.id.etSearchMusic)).setText(text);
        // Polls up to 200 times, 10 ms apart, about two seconds in all. Each pass idles the looper
        // so a filter result posted back to the main thread is applied. The loop ends silently on
        // timeout, leaving the caller's next assert to fail.
        for (int i = 0; i < 200 && picker.getListAdapter().getCount() != expected; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static void tap(PlayListImageSoundActivity picker, int position) {
        ListView list = picker.getListView();
        // performItemClick hands a null view and the position as id to the list's item-click
        // listener, as if the row at that position had been tapped.
        list.performItemClick(null, position, position);
    }

    /** A song in the device's media store (Robolectric's media provider). */
    static void addMusic(Context context, String title, String artist, String file) {
        // The picker is built only after both inserts, so its music query sees these rows in
        // Robolectric's media provider.
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, file);
        song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    static String item(ListAdapter adapter, int position) {
        // Relies on each adapter item rendering its label through toString, e.g. "Ann - Night
        // Song" for artist Ann and title Night Song.
        return adapter.getItem(position).toString();
    }

    @Test
    public void theLullabyPickerListsSoundsAndMusicSearchesAndReturnsTheSound() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        idle();
        main.findViewById(R.id.cbLullaby).performClick();
        idle();
        // The captured intent is used twice below: to build the picker with the caller's extras,
        // and to deliver the picker's result back to MainActivity.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlayListImageSoundActivity.class.getName(), started.intent.getComponent().getClassName());

        addMusic(main, "Night Song", "Ann", "night.mp3");
        addMusic(main, "Blue", "Bo", "blue.mp3");
        PlayListImageSoundActivity picker = Robolectric.buildActivity(PlayListImageSoundActivity.class, started.intent).setup().get();

        // Seventeen entries are listed before any button is pressed; the music button then
        // switches the list to the two songs inserted above.
        assertEquals(17, picker.getListAdapter().getCount());
        picker.findViewById(R.id.btMusic).performClick();
        assertEquals(2, picker.getListAdapter().getCount());
        assertEquals("Ann - Night Song", item(picker.getListAdapter(), 0));
        picker.findViewById(R.id.btNatureSound).performClick();
        // The filter runs off the main thread, so search waits until the nature list narrows to
        // the single match for "bir".
        search(picker, "bir", 1);
        assertEquals("Birds", item(picker.getListAdapter(), 0));
        tap(picker, 0);
        // A tap ends the picker with RESULT_OK, and its intent carries the display title "Birds"
        // and the sound key "birds".
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Birds", result.getStringExtra("title"));
        assertEquals("birds", result.getStringExtra("sound"));

        // Hands the picker's result to MainActivity as if the picker had returned. The Sleep tab
        // then stores the sound key, not the title, in lullabyTitle and checks the box.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals("birds", SleepFragment.lullabyTitle);
        assertTrue(((CheckBox) main.findViewById(R.id.cbLullaby)).isChecked());
    }

    @Test
    public void withoutDeviceMediaThePickerStillListsTheBundledImagesAndFindsThem() throws Exception {
        // the device has no music and no images
        PlayListImageSoundActivity picker = Robolectric.buildActivity(PlayListImageSoundActivity.class,
                new Intent().putExtra("type", "image")).setup().get();
        // With the "image" extra and an empty media store, all seventeen entries are bundled
        // images; the chosen image's path points into android_asset.
        assertEquals(17, picker.getListAdapter().getCount());
        search(picker, "win", 1);
        tap(picker, 0);
        assertEquals("Winter", shadowOf(picker).getResultIntent().getStringExtra("title"));
        assertEquals("///android_asset/winter.jpg", shadowOf(picker).getResultIntent().getStringExtra("path"));

        PlayListImageSoundActivity music = Robolectric.buildActivity(PlayListImageSoundActivity.class,
                new Intent().putExtra("type", "audio")).setup().get();
        // An "audio" picker lists only device music, and the media store is empty in this test, so
        // the count is zero.
        assertEquals(0, music.getListAdapter().getCount());
    }

    @Test
    public void aPurchaseAddsDreamingAndTheAlarmClockButTheLullabyGetsNoAlarmClock() {
        // The payload md5Hex(null) is the one PurchaseTest shows unlocking on a device with no
        // account.
        com.a.a.a.b.setOwnedPurchase("briteria.singlepayment", MainActivity.md5Hex(null));
        // MainActivity is started once so that it takes in the registered purchase before the
        // picker is built; the picker itself is not opened from it.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        PlayListImageSoundActivity alarmSound = Robolectric.buildActivity(PlayListImageSoundActivity.class,
                new Intent().putExtra("type", "sound")).setup().get();
        // Once unlocked, the "sound" list holds 19 entries, and the last one, index 18, is the
        // alarm clock sound.
        assertEquals(19, alarmSound.getListAdapter().getCount());
        tap(alarmSound, 18);
        assertEquals("alarmclock", shadowOf(alarmSound).getResultIntent().getStringExtra("sound"));

        PlayListImageSoundActivity lullaby = Robolectric.buildActivity(PlayListImageSoundActivity.class,
                new Intent().putExtra("type", "sound").putExtra("lullaby", true)).setup().get();
        // With the "lullaby" extra the list holds 18 entries because the alarm clock sound is left
        // out, so the last entry, index 17, is dreaming.
        assertEquals(18, lullaby.getListAdapter().getCount());
        tap(lullaby, 17);
        assertEquals("dreaming", shadowOf(lullaby).getResultIntent().getStringExtra("sound"));
    }
}
