/*
 * Deletes the nap record selected in the shared NapAlarmManager once the user confirms, then
 * rebuilds the history list. Dreams linked to the record are relinked, its movement table is
 * dropped, later sessions of the same date are renamed and renumbered, and its SleepDataOverview
 * row is deleted, all before the records are reloaded. Every step reads selectedRecordIndex and
 * selectedItemPosition from the singleton, so both must still point at the chosen record and row
 * when onClick runs.
 */
package com.briteria.briteria.dreamconfig;

import android.content.DialogInterface;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.extra.NapCountTask;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Gives the click access to the fragment's activity, recycler view, resources and host.
     */
    final NapHistoryFragment fragment;

    DeleteConfirmClickListener(NapHistoryFragment napHistoryFragment) {
        this.fragment = napHistoryFragment;
    }

    /**
     * Every read through selectedRecordIndex happens before loadNapRecords replaces napRecords;
     * after the reload only the saved oldDate and oldSleepNumber describe the deleted record.
     */
    public final void onClick(DialogInterface dialog, int which) {
        // deleteSaved is the negation of SleepDataView.isSourceEnabled for the record's
        // creationDate, and it decides at the end whether the date's NightOverview row is deleted
        // or rebuilt.
        boolean deleteSaved = !SleepDataView.isSourceEnabled(NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).creationDate);
        // Dreams whose napId equals the record's id are relinked to the negated value,
        // e.g. 1234 becomes -1234.
        for (int i = 0; i < NapAlarmManager.getInstance().dreams.size(); ++i) {
            if (NapAlarmManager.getInstance().dreams.get(i).napId == NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).id) {
                DatabaseHelper.getInstance(this.fragment.getActivity()).updateDreamNapId(NapAlarmManager.getInstance().dreams.get(i).dreamId, -1L * NapAlarmManager.getInstance().dreams.get(i).napId);
            }
        }
        try {
            // An exception from the drop is caught and ignored, so the renumbering and row delete
            // below still run.
            DatabaseHelper.getInstance(this.fragment.getActivity()).dropTable(NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).tableName);
        } catch (Exception e) {
        }
        // Date and sleep number are kept here because the selected record is gone after the reload.
        String oldDate = NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).creationDate;
        int oldSleepNumber = NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).sleepNumber;
        // A shown position after the deleted row moves up one: with shown 5 and deleted 3, shown
        // becomes 4.
        if (NapAlarmManager.getInstance().selectedItemPosition < NapAlarmManager.getInstance().shownNightPosition) {
            NapAlarmManager.getInstance().shownNightPosition--;
        }
        // Renumber the later sessions of the same date
        for (int i = NapAlarmManager.getInstance().selectedRecordIndex - 1; i >= 0; i--) {
            if (NapAlarmManager.getInstance().napRecords.get(i).creationDate.equals(NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).creationDate)) {
                // Each matching table is renamed with its number less one, so date A.B with
                // sleepNumber 3 becomes sd_A_B_2.
                String newTableName = ("sd_" + oldDate + "." + String.valueOf(NapAlarmManager.getInstance().napRecords.get(i).sleepNumber - 1)).replaceAll("\\.", "_");
                try {
                    DatabaseHelper.getInstance(this.fragment.getActivity()).renameTable(NapAlarmManager.getInstance().napRecords.get(i).tableName, newTableName);
                } catch (Exception e2) {
                }
                try {
                    // The sleep number update for that record id and the parseTableName call sit
                    // in their own try, apart from the rename's.
                    DatabaseHelper.getInstance(this.fragment.getActivity()).updateSleepNumber(NapAlarmManager.getInstance().napRecords.get(i).sleepNumber - 1, NapAlarmManager.getInstance().napRecords.get(i).id, newTableName);
                    NapAlarmManager.getInstance().parseTableName(newTableName);
                } catch (Exception e3) {
                }
            }
        }
        try {
            // The row is found by the selected record's id, which is still readable because the
            // reload has not yet run.
            DatabaseHelper.getInstance(this.fragment.getActivity()).deleteRow("SleepDataOverview", NapAlarmManager.getInstance().napRecords.get(NapAlarmManager.getInstance().selectedRecordIndex).id);
        } catch (Exception e4) {
        }
        // Records are reloaded first, so the adapter's sessions for period 0 and the dreams are
        // taken from the updated tables.
        NapAlarmManager.getInstance().loadNapRecords(this.fragment.getActivity());
        NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().filterRecordsForPeriod(0L));
        this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
        NapAlarmManager.getInstance().loadDreams(this.fragment.getActivity());
        // selectedItemPosition still holds the row position from before the delete.
        this.fragment.recyclerView.getAdapter().notifyItemRemoved(NapAlarmManager.getInstance().selectedItemPosition);
        // Deleting a first session (sleep number 1) with deleteSaved set drops the date's NightOverview
        // row. Otherwise the date's overview is rebuilt from its remaining sessions.
        if (oldSleepNumber != 1 || !deleteSaved) {
            // The date is passed with dots replaced by underscores, the same key form used for
            // date_of_night in the delete below.
            NapAlarmManager.getInstance().saveNapSummary(this.fragment.getActivity(), oldDate.replace(".", "_"));
        } else {
            DatabaseHelper.getInstance(this.fragment.getContext()).getWritableDatabase().execSQL("DELETE FROM  NightOverview WHERE date_of_night = ?", new Object[]{oldDate.replace(".", "_")});
        }
        // Extras, entries and the NapCountTask run only after the date's overview row has been
        // saved or deleted.
        NapAlarmManager.getInstance().loadExtras(this.fragment.getContext());
        NapAlarmManager.getInstance().loadEntries(this.fragment.getContext());
        new NapCountTask().execute(this.fragment.getContext());
        // host is set in onAttach and may be null; when present it is sent onPrimaryAction.
        if (this.fragment.host != null) {
            this.fragment.host.onPrimaryAction();
        }
        this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_deleted), Toast.LENGTH_SHORT).show();
    }
}
