/*
 * Returns true for every touch, so the control SeekBar's own touch handling never runs and its
 * value stays as bound.
 */
package com.briteria.briteria.adapters;

import android.view.MotionEvent;
import android.view.View;

final class ControlTouchListener implements View.OnTouchListener {
    final DreamJournalViewHolder holder;
    ControlTouchListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
