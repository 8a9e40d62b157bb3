/*
 * A RecyclerView whose fling is replaced by a smooth scroll that brings the next or previous item
 * to the centre of the screen. Each constructor reads the default display width once. fling
 * combines that width with the first and last visible item views to find the scroll distance. With
 * one dream or none in DreamJournalAdapter.dreams, the fling is refused and nothing moves.
 */
package com.briteria.briteria.extra;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.briteria.briteria.adapters.DreamJournalAdapter;

public class FlingRecyclerView extends RecyclerView {
    /**
     * Display width in pixels, set only in the constructors.
     */
    int screenWidth;

    public FlingRecyclerView(Context context) {
        super(context);
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
    }

    public FlingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
    }

    public FlingRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
    }

    // Snaps to the neighbouring item, centred on screen, instead of a free fling
    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // Returning false without calling super means the gesture causes no scroll at all.
        if (DreamJournalAdapter.dreams.size() <= 1) {
            return false;
        }
        // The layout manager must be a LinearLayoutManager or this cast throws.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        View firstView = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
        View lastView = linearLayoutManager.findViewByPosition(lastPosition);
        // Left edge the last visible item would have if centred; a 1080 px screen and a 900 px
        // item give 90.
        int centredLeft = (screenWidth - lastView.getWidth()) / 2;
        // Right edge the first visible item would have if centred; the same numbers give 90 + 900
        // = 990.
        int centredRight = ((screenWidth - firstView.getWidth()) / 2) + firstView.getWidth();
        int left = lastView.getLeft();
        int right = firstView.getRight();
        int backOffset = centredRight - right;
        int forwardOffset = left - centredLeft;
        // Positive velocity moves the last item's left edge to its centred spot, and any other
        // velocity moves the first item's right edge back to its centred spot. With a last item at
        // left 1000 the view scrolls 910 px forward. With a first item ending at 600 it scrolls
        // 390 px back.
        if (velocityX > 0) {
            smoothScrollBy(forwardOffset, 0);
        } else {
            smoothScrollBy(-backOffset, 0);
        }
        return true;
    }
}
