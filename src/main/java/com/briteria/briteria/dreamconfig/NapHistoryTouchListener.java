/*
 * Passes the fragment, context, recycler view and NapHistoryActionListener to
 * RecyclerTouchListener, and keeps its own reference to the fragment.
 */
package com.briteria.briteria.dreamconfig;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

final class NapHistoryTouchListener extends RecyclerTouchListener {
    final NapHistoryFragment fragment;

    NapHistoryTouchListener(NapHistoryFragment napHistoryFragment, Context context, RecyclerView recyclerView, NapHistoryActionListener clickListener) {
        super(napHistoryFragment, context, recyclerView, clickListener);
        this.fragment = napHistoryFragment;
    }
}
