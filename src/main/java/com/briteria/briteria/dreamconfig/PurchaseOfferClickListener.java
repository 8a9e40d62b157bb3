/*
 * Handles the positive button of the purchase dialog by calling onSecondaryAction on the
 * fragment's host, reached through the item listener; a null host is skipped.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

final class PurchaseOfferClickListener implements DialogInterface.OnClickListener {
    final NapHistoryItemListener parent;

    PurchaseOfferClickListener(NapHistoryItemListener napHistoryItemListener) {
        this.parent = napHistoryItemListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.parent.fragment.host != null) {
            this.parent.fragment.host.onSecondaryAction();
        }
    }
}
