/*
 * Runs when Yes is tapped in the delete confirmation dialog, and reports the holder's dream as
 * deleted to the adapter's static listener if one is set.
 */
package com.briteria.briteria.adapters;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DreamDeleteClickListener parent;
    DeleteConfirmListener(DreamDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DreamJournalAdapter.listener != null) {
            DreamJournalAdapter.listener.onDreamAction(true, this.parent.holder.dream);
        }
    }
}
