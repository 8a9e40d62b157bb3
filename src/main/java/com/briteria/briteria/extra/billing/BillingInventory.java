/*
 * Owned purchases keyed by SKU, filled only by BillingHelper's queries.
 */
package com.briteria.briteria.extra.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by SKU.
 */
public final class BillingInventory {
    final Map<String, BillingPurchase> purchases = new HashMap<String, BillingPurchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public BillingPurchase getPurchase(String sku) {
        // Null when the SKU is not owned.
        return purchases.get(sku);
    }

    void addPurchase(BillingPurchase purchase) {
        // A second purchase with the same SKU replaces the first.
        purchases.put(purchase.sku, purchase);
    }
}
