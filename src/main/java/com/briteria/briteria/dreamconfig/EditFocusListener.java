/*
 * Reacts to focus changes on a form field of DreamConfigFragment. When focus leaves it and
 * titleEdit is not focused either, an empty form brings the journal button back, and
 * FadeInRecyclerRunnable dims it 175 ms later. In every other case it may offer a purchase dialog,
 * then hides the button while a field is being edited.
 */
package com.briteria.briteria.dreamconfig;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;

final class EditFocusListener implements View.OnFocusChangeListener
{
    final DreamConfigFragment fragment;

    EditFocusListener (DreamConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange (View v, boolean hasFocus)
    {
        // The else branch runs both when this field gains focus and when it loses focus while
        // titleEdit holds focus.
        if (!hasFocus && !this.fragment.titleEdit.hasFocus ())
        {
            if (!this.fragment.journalButton.isShown () && this.fragment.isFormEmpty ())
            {
                this.fragment.journalButton.show ();
                (new Handler ()).postDelayed (new FadeInRecyclerRunnable (this),
                        175L);
            }
        }
        else
        {
            // The purchase prompt is skipped when score times SleepFragment.dailyLimit equals the
            // statistics window.
            if (NapAlarmManager.getInstance ().score * SleepFragment.dailyLimit !=
                    StatisticsFragment.getStatisticsWindow ())
            {
                // The prompt needs the stored "nights" count (0 if absent) to be above 14 and a
                // multiple of 7, e.g. 21 or 28, but not 14 or 20.
                if (this.fragment.prefs.getLong ("nights", 0) > 14 &&
                        this.fragment.prefs.getLong ("nights", 0) % 7 == 0)
                {
                    new AlertDialog.Builder (this.fragment.getContext ())
                            .setTitle (this.fragment.getResources ().getString (R.string.purchase))
                            .setMessage (this.fragment.getResources ().getString (R.string.str_time_limit_exceeded))
                            .setPositiveButton (this.fragment.getResources ().getString (R.string.str_see_offer),
                                    new PurchaseDialogClickListener (this))
                            .setNegativeButton (this.fragment.getResources ().getString (R.string.str_not_now), null)
                            .create ().show ();
                }
            }
            // The button is hidden whether or not the dialog appeared.
            if (this.fragment.journalButton.isShown ())
                this.fragment.journalButton.hide ();
        }
    }
}
