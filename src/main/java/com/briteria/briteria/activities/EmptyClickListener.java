/*
 * Any view given this listener becomes clickable, so its taps are consumed and nothing else
 * happens.
 */
package com.briteria.briteria.activities;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class EmptyClickListener implements View.OnClickListener {

    final ActivityConfigurationActivity activity;

    EmptyClickListener(ActivityConfigurationActivity activityConfigurationActivity) {
        activity = activityConfigurationActivity;
    }

    @Override
    public final void onClick(final View v) {

    }
}
