/*
 * When Edit is tapped, reports the holder's currently bound dream with deleted set to false;
 * nothing happens if no listener is set.
 */
package com.briteria.briteria.adapters;

import android.view.View;

final class DreamEditClickListener implements View.OnClickListener {
    final DreamJournalViewHolder holder;
    DreamEditClickListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (DreamJournalAdapter.listener != null) {
            DreamJournalAdapter.listener.onDreamAction(false, holder.dream);
        }
    }
}
