/*
 * Filters whichever list PlayListImageSoundActivity currently shows, as the user types into its
 * search field.
 */
package com.briteria.briteria.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final PlayListImageSoundActivity activity;

    SearchTextWatcher(PlayListImageSoundActivity playListImageSoundActivity) {
        activity = playListImageSoundActivity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The adapter is chosen by type on every change, so typing after a tab switch filters the
        // newly shown list. Filter.filter applies its result asynchronously, and an unrecognised
        // type filters nothing.
        switch (activity.type) {
            case "sound":
                activity.soundAdapter.getFilter().filter(charSequence);
                break;
            case "image":
                activity.imageAdapter.getFilter().filter(charSequence);
                break;
            case "audio":
                activity.audioAdapter.getFilter().filter(charSequence);
                break;
            default:
                break;
        }
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }
}
