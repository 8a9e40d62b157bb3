package com.briteria.briteria.activities;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.extra.billing.BillingException;
import com.briteria.briteria.extra.billing.BillingResult;
import com.briteria.briteria.extra.billing.ProductCheckListener;
import com.briteria.briteria.extra.billing.ProductChecker;

/**
 * marks the purchase as missing when the result is not successful, otherwise starts the product check
 */
final class ProductCheckCallback implements ProductCheckListener {
    final MainActivity activity;
    final ProductChecker callback;

    ProductCheckCallback(MainActivity mainActivity, ProductChecker productChecker) {
        activity = mainActivity;
        callback = productChecker;
    }

    /**
     * A failed result locks the app and arms the trial check (validationEnabled). A successful one clears
     * purchaseMissing and goes on to the product check with the given checker.
     */
    public final void onCheckFinished(BillingResult responseCode) {
        if (!responseCode.isSuccess()) {
            activity.purchaseMissing = true;
            activity.updateUnlockState(true);
            NapAlarmManager.getInstance().validationEnabled = true;
        } else {
            activity.purchaseMissing = false;
            // A BillingException is only logged, so purchaseMissing stays false and the unlock
            // state is left unchanged.
            try {
                activity.billingHelper.queryInventory(callback);
            } catch (BillingException e) {
                e.printStackTrace();
            }
        }
    }

}
