/*
 * Shows a Yes/No dialog before a journal entry is deleted; only Yes, through
 * DeleteConfirmListener, reports the deletion, and No just dismisses it.
 */
package com.briteria.briteria.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.briteria.briteria.R;

final class DreamDeleteClickListener implements View.OnClickListener {
    final DreamJournalViewHolder holder;
    DreamDeleteClickListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The dialog's Yes handler gets this listener so it can reach the holder and its dream.
        AlertDialog dialog = new AlertDialog.Builder(this.holder.context).setTitle(this.holder.context.getResources().getString(R.string.str_confirmation_required)).setMessage(this.holder.context.getResources().getString(R.string.str_are_you_sure)).setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this)).create();
        dialog.show();
    }
}
