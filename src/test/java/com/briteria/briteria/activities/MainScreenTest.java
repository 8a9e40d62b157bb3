/*
 * Exercises MainActivity's navigation drawer, brightness panel with its night-mode overlay,
 * database export and import, and the intro slides under Robolectric. Singletons are cleared by
 * reflection before and after each test, and each test starts a fresh MainActivity through
 * start(). Tests drive the activity with drawer actions, D-pad key steps and dialog confirmations,
 * idling the main looper after each so posted work runs. Overlay checks replay the last
 * OverlayService start into a real service, then inspect the views it adds to the window manager
 * and the notification it posts.
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.entity.AlarmSettings;
import com.briteria.briteria.extra.intropager.IntroPager;
import com.briteria.briteria.services.OverlayService;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's drawer, brightness panel and night mode, export and import, intro slides. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs every task due on the main looper so posted UI work finishes before the next assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** The shared singletons start empty in every test: the database helper, the model and the store. */
    @Before
    @After
    public void resetSingletons() throws Exception {
        // Nulls each singleton's static field so the next getInstance call builds a new, empty
        // one.
        reset(DatabaseHelper.class);
        reset(NapAlarmManager.class);
        com.a.a.a.b.clearOwnedPurchases();
    }

    static void reset(Class<?> singleton) throws Exception {
        // The class must declare a static field named exactly "instance", or getDeclaredField
        // throws and the test fails.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void confirm() {
        // Accepts the latest dialog, as the export and import prompts require.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A user's step on the bar (D-pad): the listener sees it as fromUser. */
    static void step(SeekBar bar, int keyCode) {
        // Unlike setProgress, a key press reaches the change listener with fromUser true. The
        // tests show one step moves the bar by 1, for example 26 to 25.
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    static Intent lastOverlayStart(Application app) {
        Intent found = null;
        Intent started;
        // Drains the whole started-service queue and keeps the last OverlayService start. It
        // returns null if there was none, and later calls no longer see the drained starts.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(OverlayService.class.getName())) {
                found = started;
            }
        }
        return found;
    }

    @Test
    public void drawerItemsSelectTheirTabsTheHeaderShowsTheAwakeTimeAndIntroSlidesOpen() {
        // The session ended 2 h 5 min 10 s ago. The header drops the seconds and shows "2 hours 5
        // minutes".
        long finish = System.currentTimeMillis() - (2 * 3600 + 5 * 60 + 10) * 1000L;
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertSleepSession("sd_01_02_2024_1", "01.02.2024", 1, finish - 8 * 3600 * 1000L, finish);
        MainActivity main = start();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);

        // The history item selects tab 2, moves the pager there and checks its own menu entry.
        drawerItem(main, R.id.tab_history);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.tab_history).isChecked());
        // Selecting a tab directly checks the matching drawer item, so the sync runs both ways.
        tabs.getTabAt(4).select();
        idle();
        assertTrue("the drawer follows the tabs", nav.getMenu().findItem(R.id.tab_stats).isChecked());

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("Awake", main.awakeText.getText().toString());
        assertEquals("2 hours 5 minutes", main.awakeTimeText.getText().toString());

        drawerItem(main, R.id.action_introslides);
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroPager.class.getName(), intro.getComponent().getClassName());
        IntroPager pager = Robolectric.buildActivity(IntroPager.class, intro).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.intropager);
        // The intro has nine slides.
        assertEquals(9, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        idle();
        // Back moves one slide back, from 2 to 1, instead of leaving the intro.
        pager.onBackPressed();
        assertEquals(1, pages.getCurrentItem());
        // The dot for the current slide uses the active drawable and the others the inactive one.
        assertEquals("the dot of page 1 is the active one", R.drawable.page_indicator_active,
                shadowOf(((ImageView) pager.findViewById(R.id.pillow1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator_inactive,
                shadowOf(((ImageView) pager.findViewById(R.id.pillow0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBarBelowTheMiddleDimsThroughTheOverlayAndAboveItStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_brightness);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.brightnessPanel).getVisibility());

        SeekBar bar = main.brightnessSeekBar;
        // setProgress is not a user change, so nothing reacts until the key step below moves the
        // bar to 25, which enters night mode.
        bar.setProgress(26);
        step(bar, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(25, bar.getProgress());
        assertEquals(main.getString(R.string.str_night_mode), main.nightModeText.getText().toString());
        assertTrue(NapAlarmManager.getInstance().overlayActive);
        assertEquals(View.VISIBLE, main.redFilterSwitch.getVisibility());
        // Turning the switch on reveals the red filter bar. Its value of 200 then reaches the
        // overlay intent.
        main.redFilterSwitch.performClick();
        main.redFilterSeekBar.setProgress(200);
        idle();
        assertEquals(View.VISIBLE, main.redFilterSeekBar.getVisibility());

        // The last overlay start carries the dim alpha and the red filter value as extras.
        Intent overlay = lastOverlayStart(app);
        assertEquals(128, overlay.getIntExtra("alpha", -1));
        assertEquals(200, overlay.getIntExtra("redfilterValue", -1));
        // Builds the real service from that intent (flags 0, start id 1) so its window views can
        // be inspected.
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class, overlay).create().startCommand(0, 1);
        View layer = null;
        // The overlay is found among the views the service added to the window manager, by its
        // llOverlay ID.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.getId() == R.id.llOverlay) layer = view;
        }
        assertEquals(128, layer.getBackground().getAlpha());
        // red layer alpha floor((350 - 128) / 400 * 200) = 111 = 0x6F
        assertEquals(0x6FFF0000, ((ColorDrawable) layer.findViewById(R.id.llRedfilter).getBackground()).getColor());
        // The night-mode notification posted under ID 2 reopens MainActivity with eye set to 1.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(1, reopen.getIntExtra("eye", 0));

        bar.setProgress(50);
        // The step from 50 to 51 leaves night mode. The overlay service is stopped and the window
        // brightness becomes 0.02.
        step(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(NapAlarmManager.getInstance().overlayActive);
        assertEquals(0.02f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
        // the system brightness follows 500 ms after the last step only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        step(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(main.getString(R.string.str_action_brightness), main.nightModeText.getText().toString());
        assertEquals(View.GONE, main.redFilterSwitch.getVisibility());

        // A second activity reads the saved switch state and the 200 filter value back.
        MainActivity again = start();
        assertTrue("the red filter switch is restored", again.redFilterSwitch.isChecked());
        assertEquals(200, again.redFilterSeekBar.getProgress());
    }

    @Test
    public void theEyeExtraOfTheNightModeNotificationBringsTheBrightnessBack() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        SeekBar bar = main.brightnessSeekBar;
        // 11 stepped left to 10 enters night mode, as the overlay flag shows.
        bar.setProgress(11);
        step(bar, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(NapAlarmManager.getInstance().overlayActive);

        // Delivers the notification's intent to the running activity. This puts the bar at 51,
        // shows the panel, stops the overlay and restores a window brightness of 0.02.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("eye", 1));
        idle();
        assertEquals(51, bar.getProgress());
        assertEquals(View.VISIBLE, main.findViewById(R.id.brightnessPanel).getVisibility());
        assertFalse(NapAlarmManager.getInstance().overlayActive);
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0.02f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void exportThenImportBringsASavedAlarmBack() {
        // Without this line, import shows the unlock offer instead, as the last test checks.
        com.a.a.a.b.setOwnedPurchase("briteria.singlepayment", MainActivity.md5Hex(null));
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idle();
        main.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        // The alarm editor is started for a result. The test builds it from that intent, toggles
        // vibration, saves, and then hands the result back under the same intent.
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        AlarmConfigurationActivity config = Robolectric.buildActivity(AlarmConfigurationActivity.class, editor.intent).setup().get();
        config.findViewById(R.id.LinearLayoutVibrationSwitch).performClick();
        config.findViewById(R.id.btSave).performClick();
        idle();
        shadowOf(main).receiveResult(editor.intent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
        idle();
        // Exactly one alarm is saved, so export and import below have one row to carry.
        List<AlarmSettings> saved = DatabaseHelper.getInstance(main).getWeckers();
        assertEquals(1, saved.size());

        // Export asks first. After confirming, the database is copied to BriteRia/sleepData.db in
        // external storage.
        drawerItem(main, R.id.action_export);
        confirm();
        assertEquals(main.getString(R.string.str_export_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BriteRia/sleepData.db").exists());

        // Deleting the alarm before import means it can only return from the exported file. The
        // matching id and time below show it did.
        DatabaseHelper.getInstance(main).deleteWecker(saved.get(0).id);
        assertEquals(0, DatabaseHelper.getInstance(main).getWeckers().size());
        drawerItem(main, R.id.action_import);
        confirm();
        assertEquals(main.getString(R.string.str_import_successful), ShadowToast.getTextOfLatestToast());
        List<AlarmSettings> imported = DatabaseHelper.getInstance(main).getWeckers();
        assertEquals(1, imported.size());
        assertEquals(saved.get(0).id, imported.get(0).id);
        assertEquals(saved.get(0).time, imported.get(0).time);
    }

    @Test
    public void importWithoutPurchaseOffersTheUnlockAndExportNeedsNone() {
        // No purchase is seeded here, so import is gated.
        MainActivity main = start();
        drawerItem(main, R.id.action_import);
        // Instead of a confirmation, import shows the unlock dialog whose positive button opens
        // the offer.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.str_unlock), shadowOf(offer).getTitle().toString());
        assertEquals(main.getString(R.string.str_see_offer), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Export still asks and succeeds without any purchase.
        drawerItem(main, R.id.action_export);
        confirm();
        assertEquals(main.getString(R.string.str_export_successful), ShadowToast.getTextOfLatestToast());
    }
}
