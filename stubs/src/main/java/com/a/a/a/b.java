// Stand-in for the store's in-app billing service (com.a.a.a.b, the obfuscated
// IInAppBillingService.Stub). It answers unpaid: no purchases are owned, and a purchase flow does
// not complete (no buy intent, "user canceled"). Owned purchases change only through the explicit
// static calls setOwnedPurchase/clearOwnedPurchases, which a test makes.
package com.a.a.a;

import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b {
    private static final Map<String, String> ownedPayloads = new LinkedHashMap<String, String>();
    private static final a service = new StandInService();

    private b() {
    }

    /** Stub.asInterface: the binder is not used; the in-process stand-in answers. */
    public static a a(IBinder binder) {
        return service;
    }

    /** Test hook: marks sku as owned with the given developer payload. */
    public static synchronized void setOwnedPurchase(String sku, String developerPayload) {
        ownedPayloads.put(sku, developerPayload);
    }

    /** Test hook: back to the unpaid state. */
    public static synchronized void clearOwnedPurchases() {
        ownedPayloads.clear();
    }

    private static final class StandInService implements a {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 1); // BILLING_RESPONSE_RESULT_USER_CANCELED
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (b.class) {
                for (Map.Entry<String, String> entry : ownedPayloads.entrySet()) {
                    boolean subscription = entry.getKey().contains("subscription");
                    if (subscription != "subs".equals(type)) continue;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("orderId", "stand-in." + entry.getKey());
                        json.put("packageName", packageName);
                        json.put("productId", entry.getKey());
                        json.put("purchaseTime", 0L);
                        json.put("purchaseState", 0);
                        json.put("developerPayload", entry.getValue() == null ? "" : entry.getValue());
                        json.put("purchaseToken", "stand-in-token." + entry.getKey());
                        items.add(entry.getKey());
                        data.add(json.toString());
                        signatures.add("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }
    }
}
