/*
 * Starts MainActivity under Robolectric with a chosen first-start age and purchases registered
 * through setOwnedPurchase, then checks several outcomes. These are whether the app is unlocked,
 * which offers lead to a purchase flow, whether the alarm editor shows its buttons or its purchase
 * row, and whether an alarm still starts AlarmActivity. State carries between starts through the
 * "sleep" preference firstStart, the static AlarmClock.startDate and the NapAlarmManager and
 * DatabaseHelper singletons, so freshProcess clears them around each test as a new process would.
 * start sets the trial age, rings leaves the app and fires one alarm, and the dialog helpers read
 * the latest dialog on screen.
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import com.a.a.a.b;
import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.extra.AlarmClock;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The unlock through the billing stand-in, the purchase offers and the 14-day trial, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Being a long, DAY turns daysSinceFirstStart * DAY into a long product. As an int it would
     * overflow from 25 days on (25 × 86,400,000 > 2,147,483,647).
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps the last started MainActivity so that rings can take it through pause, stop and
     * destroy.
     */
    ActivityController<MainActivity> controller;

    /**
     * Runs both before and after each test, so leftover purchases, trial starts and singletons are
     * cleared on either side.
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        b.clearOwnedPurchases();
        AlarmClock.startDate = null;
        // The singletons are dropped through their private static "instance" fields by reflection.
        // The DatabaseHelper is closed first so its connection is not left open once the reference
        // is gone.
        for (Class<?> singleton : new Class<?>[] {NapAlarmManager.class, DatabaseHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof DatabaseHelper) ((DatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity start(int daysSinceFirstStart) {
        // For a positive age, firstStart is written as now minus that many days before the
        // activity starts. With 0 nothing is written, so the first start records the trial start
        // itself, as the last test checks.
        if (daysSinceFirstStart > 0) {
            // commit writes synchronously, so the value is stored before setup reads it.
            app.getSharedPreferences("sleep", Context.MODE_PRIVATE).edit()
                    .putLong("firstStart", System.currentTimeMillis() - daysSinceFirstStart * DAY).commit();
        }
        // setup takes the activity through create, start and resume; idle then runs whatever those
        // steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Opens the alarm editor from the Alarms tab's add button. */
    static AlarmConfigurationActivity alarmEditor(MainActivity main, ShadowActivity.IntentForResult[] started) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idle();
        main.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        // The started request is passed out through the one-slot array so the caller can later
        // deliver the editor's result to MainActivity with the same intent.
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AlarmConfigurationActivity.class, started[0].intent).setup().get();
    }

    /** The app is left; a one-shot "always" alarm with vibration for now gets its RING_ALARM broadcast; true if the alarm screen starts. */
    boolean rings() {
        // The activity is destroyed first, so the ring is tested with the app left rather than in
        // the foreground.
        controller.pause().stop().destroy();
        // The alarm is inserted straight into the database, so it exists even while the editor's
        // buttons are hidden because the app is locked.
        DatabaseHelper.getInstance(app).insertWecker("", System.currentTimeMillis(), "one shot", 1, 1,
                0, "", 100, 0, 0, 30, "exact", 0, 50, "", 0, "", 50, 0, 0, 30, "exact", 0, 50, "",
                1, 1, 5, 0, 0, 30, "exact", 0, 50, "", 0, "", 50, 0, 0, 30, "exact", 0, 50, "");
        // Drains every activity started so far, so the one read after the broadcast can only come
        // from the alarm.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The action is the package name plus ".RING_ALARM"; idle lets the receiver run before the
        // next started activity is read.
        app.sendBroadcast(new Intent(app.getPackageName() + ".RING_ALARM"));
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && AlarmActivity.class.getName().equals(next.getComponent().getClassName());
    }

    static int purchaseFlowsStarted() {
        // Each purchase attempt is expected to log one line starting "Error purchasing" under the
        // tag "test", so this count equals the purchase flows started.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            if (item.msg.startsWith("Error purchasing")) n++;
        }
        return n;
    }

    /** The positive button of the dialog on screen (framework or support AlertDialog). */
    static Button positiveButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is either a framework or a support-library AlertDialog, and the two
        // share no type, so it is cast to whichever it is. Any other dialog type fails the cast.
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the dialog's "see offer". */
    static void seeOffer() {
        Button offer = positiveButton();
        // The label is checked first, so the wrong dialog fails here rather than in a later count.
        assertEquals(offer.getContext().getString(R.string.str_see_offer), offer.getText().toString());
        offer.performClick();
        idle();
    }

    @Test
    public void unpaidEveryOfferReachesTheStoresPurchaseFlow() {
        MainActivity main = start(0);
        // On day 0 the trial has just begun, yet the app counts as not unlocked, and the drawer
        // still offers activate.
        assertFalse(main.unlocked);
        assertNotNull(main.navigationView.getMenu().findItem(R.id.action_activate));

        // the first locked tab offers the unlock once (ActivateDialogListener)
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
        idle();
        seeOffer();
        assertEquals(1, purchaseFlowsStarted());

        // drawer: "activate", and import answers with the unlock dialog (UnlockOfferListener)
        main.navigationView.getMenu().performIdentifierAction(R.id.action_activate, 0);
        // These two actions with a single offer tap raise the count from 1 to 3, so each leads to
        // one flow.
        main.navigationView.getMenu().performIdentifierAction(R.id.action_import, 0);
        idle();
        seeOffer();
        assertEquals(3, purchaseFlowsStarted());

        // the dream tab's save on a rule night: onAction("launchPurchase")
        app.getSharedPreferences("sleep", Context.MODE_PRIVATE).edit().putLong("nights", 21).commit();
        main.findViewById(R.id.btSave).performClick();
        idle();
        seeOffer();
        assertEquals(4, purchaseFlowsStarted());
        // the stand-in's flow did not complete: nothing is unlocked
        assertFalse(main.unlocked);
        // No flow completed, so the score stays 0.
        assertEquals(0, NapAlarmManager.getInstance().score);
    }

    @Test
    public void fifteenDaysAfterTheFirstStartTheAlarmIsLockedUntilAPurchaseIsOwned() {
        // Fifteen days after firstStart is past the trial, so the editor hides its buttons and
        // shows the purchase row instead.
        MainActivity main = start(15);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AlarmConfigurationActivity editor = alarmEditor(main, started);
        assertEquals(View.GONE, editor.findViewById(R.id.llButtons).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llPurchase).getVisibility());
        // the editor's purchase row, handed back to the alarm tab, starts the purchase flow
        editor.findViewById(R.id.llPurchase).performClick();
        // The editor's result goes to MainActivity under the original request intent, and handling
        // it starts exactly one flow.
        shadowOf(main).receiveResult(started[0].intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertEquals(1, purchaseFlowsStarted());
        // While locked, the alarm broadcast does not start AlarmActivity.
        assertFalse(rings());

        // the store now owns the purchase for this device (no account: the payload of none)
        b.setOwnedPurchase("briteria.singlepayment", MainActivity.md5Hex(null));
        // A second start builds a fresh MainActivity that takes in the registered purchase. Being
        // unlocked removes activate from the drawer and turns the import dialog's button into a
        // plain yes.
        main = start(15);
        assertTrue(main.unlocked);
        assertNull(main.navigationView.getMenu().findItem(R.id.action_activate));
        main.navigationView.getMenu().performIdentifierAction(R.id.action_import, 0);
        idle();
        assertEquals(main.getString(android.R.string.yes), positiveButton().getText().toString());
        // The unlocked editor now shows its buttons, and the alarm rings.
        assertEquals(View.VISIBLE, alarmEditor(main, started).findViewById(R.id.llButtons).getVisibility());
        assertTrue(rings());
    }

    @Test
    public void aPurchaseForAnotherAccountUnlocksNothing() {
        // With an account on the device, neither the single payment under md5Hex(null) nor a
        // subscription under another account's hash unlocks. Ownership therefore follows the hash
        // of this device's account name.
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("sleeper@example.com", "com.google"));
        b.setOwnedPurchase("briteria.singlepayment", MainActivity.md5Hex(null));
        b.setOwnedPurchase("briteria.subscription", MainActivity.md5Hex("other@example.com"));
        MainActivity main = start(15);
        assertFalse(main.unlocked);
        main.navigationView.getMenu().performIdentifierAction(R.id.action_import, 0);
        idle();
        assertEquals(main.getString(R.string.str_see_offer), positiveButton().getText().toString());
        assertFalse(rings());

        // the account's own subscription does unlock
        b.setOwnedPurchase("briteria.subscription.reduced", MainActivity.md5Hex("sleeper@example.com"));
        assertTrue(start(15).unlocked);
    }

    @Test
    public void theTrialStartsAtTheFirstStartAndNothingMovesIt() {
        start(0);
        // The first start finds no stored value, writes firstStart, and sets AlarmClock.startDate
        // to the same instant.
        long firstStart = app.getSharedPreferences("sleep", Context.MODE_PRIVATE).getLong("firstStart", 0);
        assertTrue(firstStart > 0);
        assertEquals(firstStart, AlarmClock.startDate.getTime());
        // a new process reads it back; later starts and the editor leave it
        AlarmClock.startDate = null;
        MainActivity main = start(0);
        alarmEditor(main, new ShadowActivity.IntentForResult[1]);
        assertEquals(firstStart, AlarmClock.startDate.getTime());
        assertEquals(firstStart, app.getSharedPreferences("sleep", Context.MODE_PRIVATE).getLong("firstStart", 0));
    }
}
