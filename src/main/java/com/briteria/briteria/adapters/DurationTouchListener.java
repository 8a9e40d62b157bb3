/*
 * Consumes every touch on the subjective-duration SeekBar, so it can't be dragged; its progress is
 * only set while binding.
 */
package com.briteria.briteria.adapters;

import android.view.MotionEvent;
import android.view.View;

final class DurationTouchListener implements View.OnTouchListener {
    final DreamJournalViewHolder holder;
    DurationTouchListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
