/*
 * Binds to the store's billing service, checks that in-app billing is supported, then serves
 * inventory queries and one purchase flow at a time. startSetup must have succeeded, with
 * setupDone true and a bound service, before queryInventory or launchPurchaseFlow can work;
 * otherwise they report billing unavailable. A purchase flow stores its listener and request code.
 * The Activity's result must then go to handleActivityResult, which matches it and reports through
 * finishPurchase, and finishPurchase clears the listener. dispose unbinds and leaves the helper
 * unusable.
 */
package com.briteria.briteria.extra.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (com.a.a.a.a, API version 3): setup, inventory
 * query, purchase flow and its activity result, dispose.
 * <p/>
 * Purchase signatures are not verified here: no public key is assembled in this code. An owned
 * purchase counts for the app only when its developer payload matches (InventoryCheckListener).
 */
public final class BillingHelper {
    /**
     * Sent as the API version in every service call: the support check, the purchase queries and
     * the buy intent.
     */
    static final int API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Application context, so the binding does not hold the caller's Activity, and bind and unbind
     * use the same context.
     */
    final Context context;
    /**
     * Null until the connection arrives and again after a disconnect or dispose; the public entry
     * points check it before any call.
     */
    com.a.a.a.a service;
    ServiceConnection connection;
    /**
     * setupDone turns true only after isBillingSupported answers OK; disposed makes a late
     * onServiceConnected return without effect.
     */
    boolean setupDone = false;
    boolean disposed = false;
    /**
     * Request code of the purchase screen last started; handleActivityResult ignores results that
     * carry another code.
     */
    int requestCode;
    /**
     * Non-null only while a purchase flow waits for its outcome.
     */
    PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds to the billing service; the listener learns whether billing can be used.
     */
    public void startSetup(final ProductCheckListener listener) {
        if (setupDone) {
            throw new IllegalStateException("Billing helper is already set up.");
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored: no listener call, and
                // setupDone stays false.
                if (disposed) return;
                service = com.a.a.a.b.a(binder);
                if (service == null) {
                    // The listener hears every outcome, failures included, and setupDone stays
                    // false on each failure path.
                    listener.onCheckFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Only in-app item support is checked here; subscriptions are queried later
                    // without a separate check.
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BillingResult.RESPONSE_OK) {
                        listener.onCheckFinished(new BillingResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onCheckFinished(new BillingResult(BillingResult.RESPONSE_ERROR, "RemoteException while setting up in-app billing."));
                    return;
                }
                setupDone = true;
                listener.onCheckFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // setupDone stays true, but the null service makes queryInventory and
                // launchPurchaseFlow report billing unavailable until onServiceConnected runs
                // again.
                service = null;
            }
        };
        // Explicit intent limited to the store package, since a service intent bound by the app
        // must name its target package.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound;
        try {
            bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // A SecurityException counts as a refused bind, so the listener is told that billing
            // is unavailable.
            bound = false;
        }
        if (!bound) {
            // Cleared so that dispose does not try to unbind a connection that never bound.
            connection = null;
            listener.onCheckFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Queries the owned in-app items and subscriptions and hands them to the listener.
     */
    public void queryInventory(ProductChecker listener) throws BillingException {
        // Runs synchronously on the calling thread. The listener is called before this method
        // returns, and failures to reach the service are thrown as BillingException instead of
        // being passed to the listener.
        if (!setupDone || service == null) {
            throw new BillingException(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Billing helper is not set up.");
        }
        BillingInventory inventory = new BillingInventory();
        int response;
        try {
            // Subscriptions are queried only when the in-app query succeeded. The reported code is
            // that of the last query run, and items already added stay in the inventory.
            response = queryPurchases(inventory, ITEM_TYPE_INAPP);
            if (response == BillingResult.RESPONSE_OK) {
                response = queryPurchases(inventory, ITEM_TYPE_SUBS);
            }
        } catch (RemoteException e) {
            throw new BillingException(BillingResult.RESPONSE_ERROR, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new BillingException(BillingResult.RESPONSE_ERROR, "Error parsing JSON response while refreshing inventory.");
        }
        listener.onQueryInventoryFinished(new BillingResult(response, response == BillingResult.RESPONSE_OK
                ? "Inventory refresh successful." : "Error refreshing inventory."), inventory);
    }

    /**
     * Pages through owned purchases: each Bundle may carry a continuation token, which is passed
     * back to fetch the next page until it is null or empty.
     */
    private int queryPurchases(BillingInventory inventory, String itemType) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continuationToken);
            // A Bundle without RESPONSE_CODE counts as OK.
            int response = owned.getInt("RESPONSE_CODE", BillingResult.RESPONSE_OK);
            if (response != BillingResult.RESPONSE_OK) return response;
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            // An OK response without the data list is reported as a general error.
            if (data == null) return BillingResult.RESPONSE_ERROR;
            for (int i = 0; i < data.size(); i++) {
                // A malformed entry throws JSONException, which ends the whole inventory query.
                inventory.addPurchase(new BillingPurchase(data.get(i)));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && continuationToken.length() != 0);
        return BillingResult.RESPONSE_OK;
    }

    /** True from the start of a purchase flow until its listener has been told the outcome. */
    public boolean isPurchaseFlowActive() {
        return purchaseListener != null;
    }

    /**
     * Starts the store's purchase screen for sku; the outcome arrives through
     * handleActivityResult, or at once when the flow cannot start.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   PurchaseFinishedListener listener, String developerPayload) {
        // Set first so that even a failure to start is reported to this listener through
        // finishPurchase.
        purchaseListener = listener;
        if (!setupDone || service == null) {
            finishPurchase(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Billing helper is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, developerPayload);
            int response = buyIntentBundle.getInt("RESPONSE_CODE", BillingResult.RESPONSE_OK);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (response != BillingResult.RESPONSE_OK || pendingIntent == null) {
                // OK without a BUY_INTENT is still a failure and is reported as a general error;
                // any other code is passed on unchanged.
                finishPurchase(new BillingResult(response == BillingResult.RESPONSE_OK ? BillingResult.RESPONSE_ERROR : response, "Unable to buy item."), null);
                return;
            }
            // Stored only once the buy intent exists, so handleActivityResult matches the screen
            // that was actually started.
            this.requestCode = requestCode;
            // The result returns to this Activity's onActivityResult, which has to hand it to
            // handleActivityResult to finish the flow.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            finishPurchase(new BillingResult(BillingResult.RESPONSE_ERROR, "Failed to send intent."), null);
        } catch (RemoteException e) {
            finishPurchase(new BillingResult(BillingResult.RESPONSE_ERROR, "Remote exception while starting purchase flow."), null);
        }
    }

    /**
     * Handles the purchase screen's result; returns false when the result is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving when no flow is waiting, are left to the
        // caller.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        if (data == null) {
            finishPurchase(new BillingResult(BillingResult.RESPONSE_ERROR, "Null data in purchase result."), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, and the purchase JSON is parsed only on the
        // success path.
        int response = data.getIntExtra("RESPONSE_CODE", BillingResult.RESPONSE_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Example: RESULT_OK with no response code and purchase data present gives Success with
        // the parsed purchase. RESULT_OK with code 1 falls to the last branch and reports 1.
        if (resultCode == Activity.RESULT_OK && response == BillingResult.RESPONSE_OK && purchaseData != null) {
            try {
                BillingPurchase purchase = new BillingPurchase(purchaseData);
                finishPurchase(new BillingResult(BillingResult.RESPONSE_OK, "Success."), purchase);
            } catch (JSONException e) {
                finishPurchase(new BillingResult(BillingResult.RESPONSE_ERROR, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishPurchase(new BillingResult(BillingResult.RESPONSE_USER_CANCELED, "User canceled."), null);
        } else {
            // Every other case keeps the store's code, but OK becomes a general error, since no
            // purchase was delivered (for example RESULT_OK, code 0, no purchase data).
            finishPurchase(new BillingResult(response == BillingResult.RESPONSE_OK ? BillingResult.RESPONSE_ERROR : response, "Problem purchasing item."), null);
        }
        return true;
    }

    private void finishPurchase(BillingResult result, BillingPurchase purchase) {
        // The listener is cleared only after the call, so later results for this flow make
        // handleActivityResult return false.
        PurchaseFinishedListener listener = purchaseListener;
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
        purchaseListener = null;
    }

    /** Unbinds from the service; the helper cannot be used afterwards. */
    public void dispose() {
        // Flags are set first so that a connection callback still pending does nothing.
        disposed = true;
        setupDone = false;
        purchaseListener = null;
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            connection = null;
        }
        service = null;
    }
}
