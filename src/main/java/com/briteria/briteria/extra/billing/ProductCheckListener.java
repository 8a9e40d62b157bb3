/*
 * Called once when billing setup ends, with success or the failure's code.
 */
package com.briteria.briteria.extra.billing;

/**
 * Receives the result of the billing setup.
 */
public interface ProductCheckListener {
    void onCheckFinished(BillingResult result);
}
