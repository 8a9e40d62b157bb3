/*
 * Validates the alarm settings held in AlarmConfigurationActivity, then writes them through
 * DatabaseHelper as a new or updated alarm row. A click first passes a time gate, then a chain of
 * checks where the first unset required choice shows a toast and leaves the activity open. When
 * every check passes, isNewAlarm chooses between insertWecker and updateWecker, NapAlarmManager
 * reloads its alarms, and the activity returns RESULT_OK before finishing. The listener reads the
 * activity's fields directly, so they must be filled before the save button can be clicked.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.AlarmClock;

/**
 * Handles the clicks on the save button and updates the database for the new or updated rule/alarm.
 */
final class SaveAlarmClickListener implements View.OnClickListener {

    /**
     * Configuration screen whose fields supply every saved value and whose alarmIndex selects the
     * alarm to update.
     */
    final AlarmConfigurationActivity activity;

    SaveAlarmClickListener(AlarmConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long alarmId;

        // The elapsed-time gate applies only when score times dailyLimit differs from
        // StatisticsFragment.getStatisticsWindow(); when they are equal, saving goes straight to
        // validation.
        if ((NapAlarmManager.getInstance().score) * (SleepFragment.dailyLimit) != StatisticsFragment.getStatisticsWindow()) {
            // The limit is 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms, computed in int arithmetic
            // and still below Integer.MAX_VALUE; elapsed time is measured from
            // AlarmClock.startDate.
            if ((System.currentTimeMillis() - AlarmClock.startDate.getTime()) > (14 * 24 * 60 * 60 * 1000)) { //14-day trial period is over
                Toast.makeText(activity.getBaseContext(), activity.getBaseContext().getResources().getString(R.string.purchase), Toast.LENGTH_LONG).show();
                // Returning here saves nothing and keeps the activity open.
                return;
            }
        }

        // A sound choice counts as unset when it is empty or equals the str_not_set text; checks
        // run ringtone, nature sound, then bright light, so only the first problem is reported per
        // click.
        if ((activity.ringtoneOn == 1) && ((activity.ringtoneSound.equals("")) ||
            (activity.ringtoneSound.equals(activity.getBaseContext().getResources().getString(R.string.str_not_set))))) {
            Toast.makeText(activity.getBaseContext(), activity.getBaseContext().getResources().getString(R.string.new_alarm_ringtone_tune) + " " + activity.getBaseContext().getResources().getString(R.string.str_not_set), Toast.LENGTH_LONG).show();
        } else if ((activity.natureSoundOn == 1) && ((activity.natureSoundName.equals("")) ||
            (activity.natureSoundName.equals(activity.getBaseContext().getResources().getString(R.string.str_not_set))))) {
            Toast.makeText(activity.getBaseContext(), activity.getBaseContext().getResources().getString(R.string.new_alarm_nature_sound_selection) + " " + activity.getBaseContext().getResources().getString(R.string.str_not_set), Toast.LENGTH_LONG).show();
        } else if ((activity.brightlightOn == 1) && ((activity.brightlightSound.equals("")) ||
            (activity.brightlightSound.equals(activity.getBaseContext().getResources().getString(R.string.str_not_set))))) {
            Toast.makeText(activity.getBaseContext(), activity.getBaseContext().getResources().getString(R.string.new_alarm_morning_light_image_or_screen_color) + " " + activity.getBaseContext().getResources().getString(R.string.str_not_set), Toast.LENGTH_LONG).show();
        } else if ((activity.brightlightOn == 0) && (activity.natureSoundOn == 0) && (activity.ringtoneOn == 0) && (activity.vibrationOn == 0)) {
            Toast.makeText(activity.getBaseContext(), activity.getBaseContext().getResources().getString(R.string.str_not_set), Toast.LENGTH_LONG).show();
        } else {
            // isNewAlarm equal to 1 inserts a row; any other value updates the alarm at
            // alarmIndex. In both calls an alarm name equal to the str_not_set text is stored as
            // an empty string.
            if (activity.isNewAlarm == 1) {
                DatabaseHelper.getInstance(activity).insertWecker(
                    (activity.alarmName.equals(activity.getResources().getString(R.string.str_not_set))) ? "" : activity.alarmName,
                    activity.alarmTimeMillis, activity.repeatSetting, activity.powerOn, activity.alwaysOn, activity.brightlightOn, activity
                        .brightlightSound, activity.brightlightBrightness, activity.brightlightFadeInTime, activity.brightlightDuration, activity.brightlightOffset, activity
                        .brightlightBasis, activity.brightlightTolerance, activity.brightlightSensitivity, activity.brightlightCycles, activity.natureSoundOn, activity
                        .natureSoundName, activity.natureSoundVolume, activity.natureSoundFadeInTime, activity.natureSoundDuration, activity.natureSoundOffset, activity
                        .natureSoundBasis,
                    activity.natureSoundTolerance, activity.natureSoundSensitivity, activity.natureSoundCycles, activity.vibrationOn, activity
                        .vibrationOnSeconds, activity.vibrationOffSeconds, activity.vibrationFadeInTime,
                    activity.vibrationDuration, activity.vibrationOffset, activity.vibrationBasis, activity.vibrationTolerance, activity.vibrationSensitivity, activity
                        .vibrationCycles, activity.ringtoneOn,
                    activity.ringtoneSound, activity.ringtoneVolume, activity.ringtoneFadeInTime, activity.ringtoneDuration, activity.ringtoneOffset, activity
                        .ringtoneBasis, activity.ringtoneTolerance,
                    activity.ringtoneSensitivity, activity.ringtoneCycles);
            } else {
                // The id comes from the cached alarms list, so alarmIndex must still point at the
                // alarm that was opened for editing.
                alarmId = NapAlarmManager.getInstance().alarms.get(activity.alarmIndex).id;

                DatabaseHelper.getInstance(activity).updateWecker(alarmId,
                    (activity.alarmName.equals(activity.getResources().getString(R.string.str_not_set))) ? "" : activity.alarmName,
                    activity.alarmTimeMillis,
                    activity.repeatSetting, activity.powerOn, activity.alwaysOn, activity.brightlightOn, activity.brightlightSound, activity
                        .brightlightBrightness, activity.brightlightFadeInTime, activity.brightlightDuration, activity.brightlightOffset, activity.brightlightBasis, activity
                        .brightlightTolerance, activity.brightlightSensitivity,
                    activity.brightlightCycles, activity.natureSoundOn, activity.natureSoundName, activity.natureSoundVolume, activity.natureSoundFadeInTime, activity
                        .natureSoundDuration, activity.natureSoundOffset, activity.natureSoundBasis, activity.natureSoundTolerance,
                    activity.natureSoundSensitivity, activity.natureSoundCycles, activity.vibrationOn, activity.vibrationOnSeconds, activity.vibrationOffSeconds, activity
                        .vibrationFadeInTime, activity.vibrationDuration, activity.vibrationOffset,
                    activity.vibrationBasis, activity.vibrationTolerance, activity.vibrationSensitivity, activity.vibrationCycles, activity.ringtoneOn, activity
                        .ringtoneSound, activity.ringtoneVolume, activity.ringtoneFadeInTime, activity.ringtoneDuration, activity.ringtoneOffset, activity.ringtoneBasis,
                    activity.ringtoneTolerance, activity.ringtoneSensitivity, activity.ringtoneCycles);
            }

            Intent i = new Intent();

            // New alarms return no alarmId extra; edited ones return the id read from the list
            // before loadAlarms runs, so the index refers to the same list used for the update.
            if (activity.isNewAlarm != 1) {
                i.putExtra("alarmId", NapAlarmManager.getInstance().alarms.get(activity.alarmIndex).id);
            }

            // Alarms are reloaded before the result is set and the activity finished.
            NapAlarmManager.getInstance().loadAlarms(activity.getBaseContext());
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }
}
