/*
 * Parses one purchase's JSON; text that is not valid JSON throws JSONException to the caller.
 */
package com.briteria.briteria.extra.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it (its purchase data JSON).
 */
public final class BillingPurchase {
    public String sku;
    public String developerPayload;

    public BillingPurchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string for a missing key, so sku and developerPayload are never
        // null.
        this.sku = json.optString("productId");
        this.developerPayload = json.optString("developerPayload");
    }
}
