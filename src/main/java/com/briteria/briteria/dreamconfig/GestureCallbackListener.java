package com.briteria.briteria.dreamconfig;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;

// gesture callbacks for the nap history list
final class GestureCallbackListener extends GestureDetector.SimpleOnGestureListener {
    // set when a double tap or long press was handled, so the following single tap is ignored
    boolean singleTapHandled = false;

    final NapHistoryFragment owner;
    final RecyclerTouchListener touchListener;
    final NapHistoryActionListener callback;

    GestureCallbackListener(RecyclerTouchListener touchListener, NapHistoryFragment owner, NapHistoryActionListener callback) {
        this.touchListener = touchListener;

        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Setting the flag makes the next onSingleTapUp return false once, so the tap that belongs to
     * the double tap is not reported.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // retrieve actual view entity (i.e. item which contains the history entry) which was interacted with
        super.onDoubleTap(e);
        View child = touchListener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && callback != null) {
            singleTapHandled = true;
            touchListener.recyclerView.getChildAdapterPosition(child);
        }
        // single tap event is just a byproduct and should be disregarded
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    /**
     * A long press on an entry notifies onNightLongClick. Like a double tap, it arms the flag so
     * the release is not also reported as a tap.
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        // retrieve actual view entity (i.e. item which contains the history entry) which was interacted with
        super.onLongPress(e);
        View child = touchListener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Don't do anything if child is empty or no callback instance
        if (child != null && callback != null) {
            singleTapHandled = true;
            touchListener.recyclerView.getChildAdapterPosition(child);
            // notify
            callback.onNightLongClick(child);
        }
    }

    /**
     * Returning true marks the tap as handled, and that result is what lets RecyclerTouchListener
     * call onNightSelected. While shownNightPosition is not -1 the flag stays untouched and no tap is
     * reported.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // single taps are only reported while the status code is -1
        if (NapAlarmManager.getInstance().shownNightPosition == -1) {
            // so check flag allowing propagation of the click further and if true, reset flag
            if (singleTapHandled) {
                singleTapHandled = false;
            }
            // otherwise allow processing click normally
            else {
                return true;
            }
        }
        return false;
    }
}
