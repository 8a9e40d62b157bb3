/*
 * Swallows every touch on the vividness SeekBar by returning true, leaving it as a display of the
 * rating set while binding.
 */
package com.briteria.briteria.adapters;

import android.view.MotionEvent;
import android.view.View;

final class VividnessTouchListener implements View.OnTouchListener {
    final DreamJournalViewHolder holder;
    VividnessTouchListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
