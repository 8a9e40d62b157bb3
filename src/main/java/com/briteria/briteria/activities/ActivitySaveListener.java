/*
 * Saves the activity being edited in ActivityConfigurationActivity when its save button is tapped.
 * It reads the title, description, keywords, icon name and priority straight from that activity's
 * fields and clears the fields the chosen type does not use. It then inserts or updates a database
 * row through DatabaseHelper, shows a toast, returns RESULT_OK with an empty intent and closes the
 * screen. The caller learns only that something was saved.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;

/**
 * Activity save button click listener
 */
final class ActivitySaveListener implements View.OnClickListener {

    final ActivityConfigurationActivity activity;

    ActivitySaveListener(ActivityConfigurationActivity activityConfigurationActivity) {
        this.activity = activityConfigurationActivity;
    }

    @Override
    public final void onClick(final View v) {
        // matches("") is true only for a zero-length string, so a title of a single space counts
        // as filled in.
        boolean titleEmpty = activity.titleInput.getText().toString().matches("");
        boolean descriptionEmpty = activity.descriptionInput.getText().toString().matches("");
        // Saving is refused only when both title and description are empty, so either one on its
        // own is enough.
        if (titleEmpty && descriptionEmpty) {
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.str_not_set), Toast.LENGTH_SHORT).show();
        } else {
            // The missing breaks make the reset cumulative. Type 0 clears the keywords and falls
            // through to reset the priority to 0, type 1 only resets the priority, and any other
            // type keeps both.
            switch (activity.typeSpinner.getSelectedItemPosition()) {
                case 0:
                    activity.keywordsInput.setText("");
                case 1:
                    activity.prioritySeekBar.setProgress(0);
                default:
                    break;
            }
            // An int extra "new" equal to 1 selects an insert. An absent extra or any other value
            // edits the entry at activityIndex in NapAlarmManager's entries, and that entry's id
            // picks the row to update.
            if (activity.getIntent().getIntExtra("new", 0) == 1) {
                DatabaseHelper.getInstance(activity.getBaseContext()).insertActivity(activity.typeSpinner.getSelectedItemPosition(), activity.titleInput.getText().toString(), activity.descriptionInput.getText().toString(), activity.keywordsInput.getText().toString(), activity.iconName, activity.prioritySeekBar.getProgress());
                Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.str_activity_saved), Toast.LENGTH_SHORT).show();
            } else {
                DatabaseHelper.getInstance(activity.getBaseContext()).updateActivity(NapAlarmManager.getInstance().entries.get(activity.activityIndex).id, activity.typeSpinner.getSelectedItemPosition(), activity.titleInput.getText().toString(), activity.descriptionInput.getText().toString(), activity.keywordsInput.getText().toString(), activity.iconName, activity.prioritySeekBar.getProgress());
                Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.str_activity_edited), Toast.LENGTH_SHORT).show();
            }
            Intent redirect = new Intent();
            activity.setResult(Activity.RESULT_OK, redirect);
            activity.finish();
        }
    }
}
