package com.briteria.briteria.dreamconfig;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;

// This class intercepts touch events on the recyclerview containing the nap history entries
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    // owning NapHistoryFragment
    final NapHistoryFragment owner;

    // the gesture recognizer
    private GestureDetector gestureDetector = null;
    // recyclerview instance
    RecyclerView recyclerView = null;
    // pointer to callback instance
    private NapHistoryActionListener listener = null;

    // constructor
    public RecyclerTouchListener(final NapHistoryFragment fragment, Context context, RecyclerView recyclerView, NapHistoryActionListener listener) {
        owner = fragment;
        // retrieve recyclerview
        this.recyclerView = recyclerView;
        // retrieve callback listener
        this.listener = listener;
        // create gesture recognizer with additional callback instance
        gestureDetector = new GestureDetector(context, new GestureCallbackListener(this, fragment, listener));
    }

    /**
     * Runs for every touch on the history list. Returning false never intercepts, so the
     * RecyclerView still scrolls and handles item touches itself.
     */
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // register any touch event with gesture detector
        gestureDetector.onTouchEvent(e);
        // retrieve child view (i.e. nap history entry) which is currently hovered upon by the touch event
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Recalculate actual night ID and store it
        NapHistoryAdapter.pendingPosition = NapHistoryFragment.getCorrectedPosition(recyclerView.getChildAdapterPosition(child));
        // set currently relevant night details in the shared manager
        NapAlarmManager.getInstance().selectedItemPosition = (recyclerView.getChildAdapterPosition(child));
        // Positions are stored on every touch, before any gesture is recognized, so gesture
        // callbacks that follow can rely on them. selectedItemPosition keeps the raw adapter position;
        // selectedRecordIndex gets the same corrected value as pendingPosition.
        NapAlarmManager.getInstance().selectedRecordIndex = NapHistoryFragment.getCorrectedPosition(recyclerView.getChildAdapterPosition(child));
        // if child exists and callback listener is non-null (i.e. informed)
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // notify
            listener.onNightSelected(recyclerView.getChildAdapterPosition(child));
        }
        // touch event is not intercepted
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
