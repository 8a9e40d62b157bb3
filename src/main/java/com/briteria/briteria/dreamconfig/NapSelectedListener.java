/*
 * Stores the spinner position as the "dreamNap" preference on each selection change; a cleared
 * selection leaves the stored value as it was.
 */
package com.briteria.briteria.dreamconfig;

import android.view.View;
import android.widget.AdapterView;

final class NapSelectedListener implements AdapterView.OnItemSelectedListener {
    final DreamConfigFragment fragment;

    NapSelectedListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        fragment.prefs.edit().putInt("dreamNap", position).apply();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
