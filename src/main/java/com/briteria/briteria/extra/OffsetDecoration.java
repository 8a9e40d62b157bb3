/*
 * Gives every RecyclerView item the same margin on all four sides, the item_offset dimension in
 * whole pixels.
 */
package com.briteria.briteria.extra;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briteria.briteria.R;

public final class OffsetDecoration extends RecyclerView.ItemDecoration {
    private int offset;

    private OffsetDecoration(int offset) {
        this.offset = offset;
    }

    public OffsetDecoration(Context context) {
        this(context.getResources().getDimensionPixelSize(R.dimen.item_offset));
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // rect.set overwrites whatever the superclass set, so neighbouring items end up twice the
        // offset apart.
        rect.set(offset, offset, offset, offset);
    }
}
