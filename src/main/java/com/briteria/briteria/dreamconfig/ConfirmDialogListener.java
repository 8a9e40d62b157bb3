/*
 * Dialog click handler that calls resetForm(true) on the fragment held by the given
 * ConfirmClickListener; it does not check which button was pressed.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    final ConfirmClickListener listener;

    ConfirmDialogListener (ConfirmClickListener confirmClickListener)
    {
        this.listener = confirmClickListener;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which)
    {
        this.listener.fragment.resetForm (true);
    }
}
