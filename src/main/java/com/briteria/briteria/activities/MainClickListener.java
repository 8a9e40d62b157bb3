/*
 * Starts the purchase flow through MainActivity.launchPurchase each time the view it is attached
 * to is clicked.
 */
package com.briteria.briteria.activities;

import android.view.View;

final class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.launchPurchase();
    }
}
