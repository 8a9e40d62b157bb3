/*
 * Records the activity chosen in a dialog and shows it in the fragment. On the positive click, the
 * chosen entry's id is appended to NapAlarmManager's comma-separated selectedActivityIds. The item
 * view then goes into the dreamsigns or lucidity goals layout, depending on the entry's type. The
 * fragment, list position and view are captured at construction and read only when the button is
 * pressed.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;

final class AddSelectedViewListener implements DialogInterface.OnClickListener
{
    final DreamConfigFragment fragment;
    /**
     * Index into NapAlarmManager's entries; it is read at click time, so it must still be in range
     * then.
     */
    final int position;
    /**
     * Added to a layout on click, so it must not already have a parent, or addView throws.
     */
    final View itemView;

    AddSelectedViewListener (DreamConfigFragment fragment, int position, View itemView)
    {
        this.fragment = fragment;
        this.position = position;
        this.itemView = itemView;
    }

    /**
     * The id is joined as "%s,%d" and a leading comma is stripped, so empty existing ids with id 5
     * give "5" rather than ",5", and "3" gives "3,5"; duplicates are not checked.
     */
    @Override
    public final void onClick (DialogInterface dialog, int which)
    {
        /* Remember the selected activity id */
        NapAlarmManager.getInstance ().selectedActivityIds = String.format ("%s,%d",
                NapAlarmManager.getInstance ().selectedActivityIds,
                NapAlarmManager.getInstance ().entries.get (position).id)
                .replaceAll ("^,", "");
        /* Update views */
        switch (NapAlarmManager.getInstance ().entries.get (this.position).type)
        {
            // Type 1 makes the dreamsigns layout visible before adding the view, so a hidden
            // section appears with its first item.
            case 1: this.fragment.rootView.findViewById (R.id.LinearLayoutDreamsigns).setVisibility
                    (View.VISIBLE);
                ( (LinearLayout) this.fragment.rootView.findViewById (R.id
                        .LinearLayoutDreamsigns)).addView (this.itemView);
                break;
            case 2: this.fragment.rootView.findViewById (R.id
                    .LinearLayoutLucidityGoals).setVisibility (View.VISIBLE);
                ( (LinearLayout) this.fragment.rootView.findViewById (R.id
                        .LinearLayoutLucidityGoals)).addView (this.itemView);
                break;
            // Other types record the id but add no view.
            default: break;
        }
    }
}
