/*
 * Saves the dream form when the save button is pressed. It may show a purchase dialog instead, and
 * it rejects an empty form with a toast. Otherwise it links the dream to a matching nap record,
 * inserts or updates the row, and reloads the manager's dreams. Then it saves the nap summary,
 * resets the form and starts NapCountTask, which reads NapAlarmManager.dreams.
 */
package com.briteria.briteria.dreamconfig;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.extra.NapCountTask;

final class SaveClickListener implements View.OnClickListener {
    /**
     * Context passed to NapCountTask and loadEntries at the end of a save; the other calls use the
     * fragment's own context.
     */
    final Context context;
    final DreamConfigFragment fragment;

    SaveClickListener(DreamConfigFragment ownerFragment, Context appContext) {
        fragment = ownerFragment;
        context = appContext;
    }

    @Override
    public final void onClick(View view) {
        // The dialog appears only when score times dailyLimit differs from the statistics window
        // and the stored night count is above 14 and a multiple of 7. For example, 21 or 28 nights
        // qualify but 14 or 22 do not. Nothing is saved in that case.
        if (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit != StatisticsFragment.getStatisticsWindow() && fragment.prefs.getLong("nights", 0L) > 14L && fragment.prefs.getLong("nights", 0L) % 7L == 0L) {
            new AlertDialog.Builder(fragment.getContext()).setTitle(fragment.getResources().getString(R.string.purchase)).setMessage(fragment.getResources().getString(R.string.str_time_limit_exceeded)).setPositiveButton(fragment.getResources().getString(R.string.str_see_offer), new PurchaseDialogListener(this)).setNegativeButton(fragment.getResources().getString(R.string.str_not_now), null).create().show();
        } else if (fragment.isFormEmpty()) {
            Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.str_not_set), Toast.LENGTH_LONG).show();
        } else {
            // napId stays 0 when no nap is chosen (a "dreamNap" of 0) or no record in napRecords
            // has the matching table name.
            long napId = 0L;
            int index = 0;
            boolean found = false;
            if (fragment.prefs.getInt("dreamNap", 0) != 0) {
                while (true) {
                    if (index >= NapAlarmManager.getInstance().napRecords.size()) {
                        break;
                    }
                    // The expected table name is "sd_", then the dream date formatted by
                    // dateKeyFormat, then "_" and the nap position; the first record with that
                    // name is used.
                    if (NapAlarmManager.getInstance().napRecords.get(index).tableName.equals("sd_" + fragment.dateKeyFormat.format(Long.valueOf(fragment.dreamDate)) + "_" + fragment.prefs.getInt("dreamNap", 0))) {
                        napId = NapAlarmManager.getInstance().napRecords.get(index).id;
                        found = true;
                        break;
                    }
                    index++;
                }
            }
            // isEditing updates the row dreamId; otherwise a new row is inserted with the same
            // field values.
            if (fragment.isEditing) {
                DatabaseHelper.getInstance(fragment.getContext()).updateDream(fragment.dreamId, napId, fragment.titleEdit.getText().toString(), fragment.contentEdit.getText().toString(), "", "", NapAlarmManager.getInstance().selectedActivityIds, fragment.durationValue, fragment.lucidityValue, fragment.recallValue, fragment.vividnessValue, fragment.controlValue, fragment.pleasantnessValue, fragment.dreamDate);
                Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.str_dream_edited), Toast.LENGTH_SHORT).show();
            } else {
                DatabaseHelper.getInstance(fragment.getContext()).insertDream(napId, fragment.titleEdit.getText().toString(), fragment.contentEdit.getText().toString(), "", "", NapAlarmManager.getInstance().selectedActivityIds, fragment.durationValue, fragment.lucidityValue, fragment.recallValue, fragment.vividnessValue, fragment.controlValue, fragment.pleasantnessValue, fragment.dreamDate);
                Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.str_dream_saved), Toast.LENGTH_SHORT).show();
            }
            NapAlarmManager.getInstance().loadDreams(fragment.getContext());
            // index still holds the matched position because the loop breaks on a match; dots in
            // that record's creation date become underscores.
            if (found) {
                NapAlarmManager.getInstance().saveNapSummary(fragment.getContext(), NapAlarmManager.getInstance().napRecords.get(index).creationDate.replace(".", "_"));
            }
            if (fragment.listener != null) {
                fragment.listener.onAction("refreshNapHistoryAdapter");
            }
            fragment.resetForm(true);
            // Usage counts are recomputed on a worker thread from the manager's entries,
            // extraRecords and dreams.
            new NapCountTask().execute(new Context[]{context});
            NapAlarmManager.getInstance().loadEntries(context);
        }
    }
}
