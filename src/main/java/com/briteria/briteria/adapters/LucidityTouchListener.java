/*
 * Consumes every touch on the lucidity SeekBar, so it cannot be dragged and only shows the value
 * set during binding.
 */
package com.briteria.briteria.adapters;

import android.view.MotionEvent;
import android.view.View;

final class LucidityTouchListener implements View.OnTouchListener {
    final DreamJournalViewHolder holder;
    LucidityTouchListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
