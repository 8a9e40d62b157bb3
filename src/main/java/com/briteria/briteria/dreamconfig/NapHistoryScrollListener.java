/*
 * Mirrors the RecyclerView scroll state into the fragment's scrolling flag: false when idle, true
 * while dragging or settling.
 */
package com.briteria.briteria.dreamconfig;

import android.support.v7.widget.RecyclerView;

final class NapHistoryScrollListener extends RecyclerView.OnScrollListener {
    final NapHistoryFragment fragment;

    NapHistoryScrollListener(NapHistoryFragment napHistoryFragment) {
        this.fragment = napHistoryFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.fragment.scrolling = false;
        } else {
            this.fragment.scrolling = true;
        }
    }
}
