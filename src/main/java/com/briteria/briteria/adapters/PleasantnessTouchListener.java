/*
 * Returning true for each touch keeps the pleasantness SeekBar from handling it, so the bar only
 * displays the bound rating.
 */
package com.briteria.briteria.adapters;

import android.view.MotionEvent;
import android.view.View;

final class PleasantnessTouchListener implements View.OnTouchListener {
    final DreamJournalViewHolder holder;
    PleasantnessTouchListener(DreamJournalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
