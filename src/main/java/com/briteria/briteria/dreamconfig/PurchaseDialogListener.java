/*
 * Positive button of the purchase dialog that SaveClickListener shows; it asks the fragment's
 * listener, if one is attached, to run "launchPurchase".
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    final SaveClickListener owner;

    PurchaseDialogListener(SaveClickListener ownerListener) {
        owner = ownerListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (owner.fragment.listener != null) {
            owner.fragment.listener.onAction("launchPurchase");
        }
    }
}
