/*
 * Opens the dream date picker for the fragment, with the result returned to the fragment under
 * request code 1.
 */
package com.briteria.briteria.dreamconfig;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.dialogs.DialogStatisticsDreamsDatePicker;

final class DateButtonListener implements View.OnClickListener {
    final DreamConfigFragment fragment;

    DateButtonListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), DialogStatisticsDreamsDatePicker.class);
        // A stored "dreamDate" of zero, or none at all, resets the field to now; otherwise the
        // fragment's current dreamDate is used as it is.
        if (fragment.prefs.getLong("dreamDate", 0L) == 0L) {
            fragment.dreamDate = System.currentTimeMillis();
        }
        // 86400000 ms is one day, so the picker gets the day after dreamDate.
        intent.putExtra("timestamp", fragment.dreamDate + 86400000L);
        fragment.startActivityForResult(intent, 1);
    }
}
