/*
 * Handles taps and long presses on history rows for NapHistoryFragment. A tap may show a purchase
 * dialog, expand the history around an older night, show a single night, or be refused while
 * recording; a long press opens the context menu only while the full list is shown.
 */
package com.briteria.briteria.dreamconfig;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.entity.SoundTrack;

final class NapHistoryItemListener implements NapHistoryActionListener {
    final NapHistoryFragment fragment;

    NapHistoryItemListener(NapHistoryFragment napHistoryFragment) {
        this.fragment = napHistoryFragment;
    }

    /**
     * Walks forward from position to the record with sleepNumber 1, the same step
     * getCorrectedPosition takes.
     */
    public final void onNightSelected(int position) {
        // Mode 0 is Context.MODE_PRIVATE; the "nights" count read below is raised by
        // StartTrackingListener.
        this.fragment.prefs = this.fragment.getContext().getSharedPreferences("sleep", 0);
        int i = 0;
        while (((SoundTrack) NapAlarmManager.getInstance().napRecords.get(position + i)).sleepNumber != 1) {
            i++;
        }
        // Nights older than the allowed window are restricted
        boolean restricted = ((int) ((((System.currentTimeMillis() - (System.currentTimeMillis() % 86400000L)) + 129600000L) - ((SoundTrack) NapAlarmManager.getInstance().napRecords.get(position + i)).startTime) / 86400000L)) > NapAlarmManager.getInstance().windowDays;
        // The dialog needs, besides restricted, score × dailyLimit to differ from the statistics
        // window and the "nights" count to be over 14 and a multiple of 7, e.g. 21 or 28.
        if (restricted && NapAlarmManager.getInstance().score * SleepFragment.dailyLimit != StatisticsFragment.getStatisticsWindow() && this.fragment.prefs.getLong("nights", 0L) > 14L && this.fragment.prefs.getLong("nights", 0L) % 7L == 0L) {
            new AlertDialog.Builder(this.fragment.getContext()).setTitle(this.fragment.getResources().getString(R.string.purchase)).setMessage(this.fragment.getResources().getString(R.string.str_time_limit_exceeded)).setPositiveButton(this.fragment.getResources().getString(R.string.str_see_offer), new PurchaseOfferClickListener(this)).setNegativeButton(this.fragment.getResources().getString(R.string.str_not_now), null).create().show();
        } else if (position != NapAlarmManager.getInstance().shownNightPosition) {
            if (!NapAlarmManager.getInstance().historyExpanded && restricted) {
                NapAlarmManager.getInstance().historyExpanded = true;
                // The list is refiltered from the tapped session's startTime and scrolled back to
                // the top.
                NapHistoryAdapter.setSessions(NapAlarmManager.getInstance().filterRecordsForPeriod(((SoundTrack) NapHistoryAdapter.getSessions().get(position)).startTime));
                this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
                this.fragment.recyclerView.getLayoutManager().scrollToPosition(0);
            } else if (!NapAlarmManager.getInstance().notifyEnabled || NapHistoryFragment.getCorrectedPosition(position) != 0) {
                this.fragment.showNight(position, false);
            } else {
                Toast.makeText(this.fragment.getContext(), this.fragment.getResources().getString(R.string.str_stop_recording_first), Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void onNightLongClick(View view) {
        view.findViewById(R.id.tvNightDate);
        // -1 means the full list is showing; StartTrackingListener sets it, and showNight replaces
        // it with a row position.
        if (NapAlarmManager.getInstance().shownNightPosition == -1) {
            if (NapAlarmManager.getInstance().notifyEnabled) {
                Toast.makeText(view.getContext(), this.fragment.getResources().getString(R.string.str_stop_recording_first), Toast.LENGTH_LONG).show();
            } else {
                view.showContextMenu();
            }
        }
    }
}
