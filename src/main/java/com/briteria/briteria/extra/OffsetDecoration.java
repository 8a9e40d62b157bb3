package com.briteria.briteria.extra;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.eg;
import android.support.v7.widget.eu;
import android.view.View;

import com.briteria.briteria.R;

/**
 * Sets the rect to the same pixel offset on all four sides, taken from R.dimen.item_offset.
 */
public final class OffsetDecoration extends eg {
    private int offset;

    private OffsetDecoration(int offset) {
        this.offset = offset;
    }

    public OffsetDecoration(Context context) {
        this(context.getResources().getDimensionPixelSize(R.dimen.item_offset));
    }

    @Override
    public final void a(Rect rect, View view, RecyclerView recyclerView, eu state) {
        super.a(rect, view, recyclerView, state);
        // Overwrites whatever the super call put in rect.
        rect.set(offset, offset, offset, offset);
    }
}
