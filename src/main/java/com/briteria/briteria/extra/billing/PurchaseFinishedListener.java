/*
 * Called once per purchase flow, through BillingHelper's finishPurchase.
 */
package com.briteria.briteria.extra.billing;

/**
 * Receives the end of a purchase flow; purchase is null on failure.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
