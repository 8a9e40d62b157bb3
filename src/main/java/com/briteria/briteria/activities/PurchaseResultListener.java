/*
 * Handles the end of a purchase flow for MainActivity, where a failure is only logged. A success
 * for one of three product IDs, with a developer payload equal to MainActivity.md5Hex of the
 * account name, marks the purchase complete and swaps the drawer to the full menu. It then
 * re-queries the inventory with the stored ProductChecker, so that checker's handling runs
 * afterwards.
 */
package com.briteria.briteria.activities;

import android.util.Log;

import com.briteria.briteria.R;
import com.briteria.briteria.extra.AccountHelper;
import com.briteria.briteria.extra.billing.BillingException;
import com.briteria.briteria.extra.billing.BillingPurchase;
import com.briteria.briteria.extra.billing.BillingResult;
import com.briteria.briteria.extra.billing.ProductChecker;
import com.briteria.briteria.extra.billing.PurchaseFinishedListener;

final class PurchaseResultListener implements PurchaseFinishedListener {

    final MainActivity activity;
    final ProductChecker listener;

    PurchaseResultListener(MainActivity activity, ProductChecker listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, BillingPurchase info) {
        if (result.isFailure()) {
            Log.d("test", "Error purchasing: " + result);
        } else if (info.sku.equals("briteria.singlepayment") || info.sku.equals("briteria.subscription") || info.sku.equals("briteria.subscription.reduced")) {
            // Purchases of other SKUs, or with a payload that does not match, leave the drawer and
            // unlock state untouched.
            if(info.developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                activity.onPurchaseCompleted();
                // Groups are removed before inflating because inflateMenu appends to the existing
                // menu.
                activity.navigationView.getMenu().removeGroup(R.id.navigation);
                activity.navigationView.getMenu().removeGroup(R.id.import_export);
                activity.navigationView.getMenu().removeGroup(R.id.extra);
                activity.navigationView.inflateMenu(R.menu.menu_drawer);
                activity.highlightNavItem(0);
                try {
                    // A BillingException is printed and swallowed, and the menu change above stays
                    // in place.
                    activity.billingHelper.queryInventory(listener);
                } catch (BillingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
