/*
 * Resets the fragment's form when clicked. It asks for confirmation first only if the form has
 * content. A yes in the dialog reaches resetForm(true) through ConfirmDialogListener.
 */
package com.briteria.briteria.dreamconfig;

import android.app.AlertDialog;
import android.view.View;

import com.briteria.briteria.R;

final class ConfirmClickListener implements View.OnClickListener
{
    final DreamConfigFragment fragment;

    ConfirmClickListener (DreamConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick (View v)
    {
        // Ask for confirmation when there is content in the edit text fields
        if (!this.fragment.isFormEmpty ())
        {
            // The yes button hands this listener to ConfirmDialogListener, which reads its
            // fragment; the no button has no handler, so the form is kept.
            new AlertDialog.Builder (this.fragment.getContext ())
                    .setTitle (this.fragment.getResources ().getString (R.string.str_confirmation_required))
                    .setMessage (this.fragment.getResources ().getString
                            (R.string.str_are_you_sure))
                    .setNegativeButton (android.R.string.no, null)
                    .setPositiveButton (android.R.string.yes, new ConfirmDialogListener (this))
                    .create ().show ();
        }
        else // Edit text fields are empty -> proceed
            this.fragment.resetForm (true);
    }
}
