/*
 * Positive-button handler of the purchase dialog from SelectActivitiesClickListener. It only sends
 * "launchPurchase" to the fragment's listener if one is set, so the selection step does not resume
 * afterwards.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

final class SelectPurchaseDialogListener implements DialogInterface.OnClickListener
{
    final SelectActivitiesClickListener listener;

    SelectPurchaseDialogListener (SelectActivitiesClickListener selectActivitiesClickListener)
    {
        this.listener = selectActivitiesClickListener;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which)
    {
        if (this.listener.fragment.listener != null)
            this.listener.fragment.listener.onAction ("launchPurchase");
    }
}
