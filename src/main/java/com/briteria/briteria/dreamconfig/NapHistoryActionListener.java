/*
 * Callbacks for selecting a history row by position and long-pressing a row.
 */
package com.briteria.briteria.dreamconfig;

import android.view.View;

public interface NapHistoryActionListener {
    void onNightLongClick(View view);

    void onNightSelected(int position);
}
