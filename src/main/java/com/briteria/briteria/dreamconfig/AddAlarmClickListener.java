/*
 * Click handler for the add-alarm button. While the shared manager's notifyEnabled flag is set, it
 * only shows a long toast; otherwise it opens the alarm configuration screen marked as a new
 * alarm.
 */
package com.briteria.briteria.dreamconfig;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.AlarmConfigurationActivity;
import com.briteria.briteria.alarm.NapAlarmManager;

final class AddAlarmClickListener implements View.OnClickListener {

    final AlarmClocksFragment fragment;

    AddAlarmClickListener(AlarmClocksFragment alarmClocksFragment) {
        fragment = alarmClocksFragment;
    }

    @Override
    public final void onClick(View view) {
        if (NapAlarmManager.getInstance().notifyEnabled) {
            Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.str_stop_recording_first), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(fragment.getActivity(), AlarmConfigurationActivity.class);
            intent.putExtra("new", 1);
            // Request code 0 routes the result to AlarmClocksFragment.onActivityResult, which
            // reschedules alarms and refreshes the list only on RESULT_OK.
            fragment.startActivityForResult(intent, 0);
        }
    }
}
