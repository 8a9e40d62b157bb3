/*
 * Consumes each touch on the recall SeekBar, so the bar never moves and only shows its bound
 * value.
 */
package com.briteria.briteria.adapters;

import android.view.MotionEvent;
import android.view.View;

final class RecallTouchListener implements View.OnTouchListener {
    final DreamJournalViewHolder holder;
    RecallTouchListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
