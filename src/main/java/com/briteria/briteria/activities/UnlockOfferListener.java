/*
 * Handler for the see-offer button of the import unlock dialog; it starts the purchase flow
 * through the owner's activity.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;

final class UnlockOfferListener implements DialogInterface.OnClickListener {
    final MenuItemSelectListener owner;

    UnlockOfferListener(MenuItemSelectListener mis) {
        owner = mis;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        owner.activity.launchPurchase();
    }
}
