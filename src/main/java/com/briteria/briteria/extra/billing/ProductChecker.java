/*
 * Called synchronously by queryInventory with the final code and the purchases gathered so far.
 */
package com.briteria.briteria.extra.billing;

/**
 * Receives the owned purchases after an inventory query.
 */
public interface ProductChecker {
    void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
