/*
 * Watches the search text. Each change filters the matching activities through
 * showMatchingActivities. After the change, the journal button is shown when the form is empty and
 * contentEdit is unfocused, and hidden otherwise.
 */
package com.briteria.briteria.dreamconfig;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
    final DreamConfigFragment fragment;

    SearchTextWatcher (DreamConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged (Editable editable)
    {
        if (this.fragment.isFormEmpty () && !this.fragment.contentEdit.hasFocus ())
        {
            // Showing only when the button is hidden keeps repeated edits from posting another 175
            // ms dimming.
            if (!this.fragment.journalButton.isShown ())
            {
                this.fragment.journalButton.show ();
                (new Handler ()).postDelayed (new FadeInSearchRunnable (this),
                        175L);
            }
        }
        else if (this.fragment.journalButton.isShown ())
            this.fragment.journalButton.hide ();
    }

    @Override public final void beforeTextChanged (CharSequence text, int start, int count, int
            after)
    {
        /* Empty override */
    }

    @Override public final void onTextChanged (CharSequence text, int start, int before, int count)
    {
        this.fragment.showMatchingActivities (text, false);
    }
}
