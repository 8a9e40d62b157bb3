/*
 * Binds the alarms held by the NapAlarmManager singleton to RecyclerView rows, one row per list
 * entry in list order. onCreateViewHolder captures the parent's context and loads the cycle
 * labels, and onBindViewHolder and summarizeCycles both read these, so a view holder must be
 * created before any bind. Each bind fills the time, repeat text, name and on/off highlight, then
 * rebuilds one text summary for each enabled wake-up channel: bright light, nature sound, ringtone
 * and vibration. Only the row at position 0 shows a live countdown, and the adapter holds that one
 * timer in a field so the next bind of that row can cancel it.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.AlarmConfigurationActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dialogs.DialogAlarmBasis;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.entity.AlarmSettings;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AlarmClockAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until the first onCreateViewHolder. onBindViewHolder uses it, and
     * AlarmCountdownTimer reads it for the stopped message.
     */
    Context context = null;
    RecyclerView recyclerView = null;
    /**
     * Holds the one countdown for the row at position 0. It is cancelled and replaced each time
     * that row is bound.
     */
    CountDownTimer countdownTimer = null;
    /**
     * Passed unchanged to every AlarmViewHolder this adapter creates.
     */
    AlarmClocksFragment host;
    /**
     * Localized cycle names, with index 0 being the last-cycle label. summarizeCycles reads only
     * index 0 and writes the other cycles as digits.
     */
    private String[] cycleLabels = null;

    public AlarmClockAdapter(AlarmClocksFragment host) {
        this.host = host;
    }

    /**
     * Returns the chosen cycles of one channel as a comma-separated string, always in the order
     * last, 1 to 7. Each cycle is found by a substring test on that channel's cycle string. For
     * example, ringtoneCycles containing "Third", "Last" and "First" gives "<last label>, 1, 3".
     * An unknown sumType, or no match, returns "".
     */
    private String summarizeCycles(String sumType, AlarmSettings alarm) {
        String summary = "";
        switch (sumType) {
            case "vibration":
                summary = alarm.vibrationCycles.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.vibrationCycles.contains("First") ? "1, " : "";
                summary += alarm.vibrationCycles.contains("Second") ? "2, " : "";
                summary += alarm.vibrationCycles.contains("Third") ? "3, " : "";
                summary += alarm.vibrationCycles.contains("Fourth") ? "4, " : "";
                summary += alarm.vibrationCycles.contains("Fifth") ? "5, " : "";
                summary += alarm.vibrationCycles.contains("Sixth") ? "6, " : "";
                summary += alarm.vibrationCycles.contains("Seventh") ? "7, " : "";
                break;
            case "naturesound":
                summary = alarm.natureSoundCycles.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.natureSoundCycles.contains("First") ? "1, " : "";
                summary += alarm.natureSoundCycles.contains("Second") ? "2, " : "";
                summary += alarm.natureSoundCycles.contains("Third") ? "3, " : "";
                summary += alarm.natureSoundCycles.contains("Fourth") ? "4, " : "";
                summary += alarm.natureSoundCycles.contains("Fifth") ? "5, " : "";
                summary += alarm.natureSoundCycles.contains("Sixth") ? "6, " : "";
                summary += alarm.natureSoundCycles.contains("Seventh") ? "7, " : "";
                break;
            case "brightlight":
                summary = alarm.brightlightCycles.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.brightlightCycles.contains("First") ? "1, " : "";
                summary += alarm.brightlightCycles.contains("Second") ? "2, " : "";
                summary += alarm.brightlightCycles.contains("Third") ? "3, " : "";
                summary += alarm.brightlightCycles.contains("Fourth") ? "4, " : "";
                summary += alarm.brightlightCycles.contains("Fifth") ? "5, " : "";
                summary += alarm.brightlightCycles.contains("Sixth") ? "6, " : "";
                summary += alarm.brightlightCycles.contains("Seventh") ? "7, " : "";
                break;
            case "ringtone":
                summary = alarm.ringtoneCycles.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.ringtoneCycles.contains("First") ? "1, " : "";
                summary += alarm.ringtoneCycles.contains("Second") ? "2, " : "";
                summary += alarm.ringtoneCycles.contains("Third") ? "3, " : "";
                summary += alarm.ringtoneCycles.contains("Fourth") ? "4, " : "";
                summary += alarm.ringtoneCycles.contains("Fifth") ? "5, " : "";
                summary += alarm.ringtoneCycles.contains("Sixth") ? "6, " : "";
                summary += alarm.ringtoneCycles.contains("Seventh") ? "7, " : "";
                break;
        }
        // Drop the trailing ", "
        if (!summary.equals("")) {
            // The guard matters because on an empty summary, length - 2 would be negative and
            // substring would throw.
            summary = summary.substring(0, summary.length() - 2);
        }
        // Callers wrap this in parentheses, so an alarm with no chosen cycles displays "()".
        return summary;
    }

    @Override
    public final int getItemCount() {
        // The count is read straight from the shared alarms list, so row positions are indexes
        // into that list.
        return NapAlarmManager.getInstance().alarms.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here rather than in the constructor because the adapter is built before any
        // parent view exists.
        context = parent.getContext();
        // Rebuilt on every holder creation. Order matters, because only index 0 is looked up by
        // position.
        cycleLabels = new String[]{context.getResources().getString(R.string.str_last_cycle),
                context.getResources().getString(R.string.str_first),
                context.getResources().getString(R.string.str_second),
                context.getResources().getString(R.string.str_third),
                context.getResources().getString(R.string.str_fourth),
                context.getResources().getString(R.string.str_fifth),
                context.getResources().getString(R.string.str_sixth),
                context.getResources().getString(R.string.str_seventh)};
        View v = LayoutInflater.from(context).inflate(R.layout.item_alarm_clocks, parent, false);
        return new AlarmViewHolder(this, v, host);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AlarmViewHolder.
        AlarmViewHolder avh = (AlarmViewHolder) holder;
        // Loaded from assets on every bind and applied to each summary view added below.
        Typeface tfR = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        final AlarmSettings alarm = NapAlarmManager.getInstance().alarms.get(position);
        // Rebound on each bind so that a recycled row's long click acts on the alarm now at this
        // position, not the one it showed before.
        avh.editLayout.setOnLongClickListener(new AlarmLongClickListener(avh, alarm));
        SimpleDateFormat df;
        // The locale comes from the system configuration, not from the row's context.
        Locale curLocale = Resources.getSystem().getConfiguration().locale;
        // The time format follows the device's 12/24-hour setting. Only the 12-hour path writes
        // amPmView, putting the marker there while timeView gets "hh:mm".
        if (DateFormat.is24HourFormat(avh.itemView.getContext())) {
            df = new SimpleDateFormat("HH:mm", curLocale);
        } else {
            df = new SimpleDateFormat("hh:mm", curLocale);
            SimpleDateFormat af = new SimpleDateFormat("aa", curLocale);
            avh.amPmView.setText(af.format(alarm.time));
        }
        // alarm.time is epoch milliseconds. The same value is used for the countdown length below.
        avh.timeView.setText(df.format(alarm.time));
        // Cleared first so that a recycled row never keeps another alarm's countdown text.
        avh.countdownView.setText("");
        // The old timer is cancelled whether or not a new one starts, so switching off the first
        // alarm stops its ticking. Example: an alarm 90 minutes ahead starts a 5,400,000 ms timer
        // that ticks once a second.
        if (position == 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (alarm.powerOn == 1) {
                countdownTimer = new AlarmCountdownTimer(this, (alarm.time - System.currentTimeMillis()), alarm, avh);
                countdownTimer.start();
            }
        } else {
            avh.countdownView.setText("");
        }
        if (alarm.alwaysOn == 1) {
            // describeRepeat turns repeatSetting into the day text.
            avh.daysView.setText(AlarmConfigurationActivity.describeRepeat(context, alarm.repeatSetting));
        } else {
            // Alarms whose alwaysOn is not 1 get the tracking-only tag. Replacing ") (" merges the
            // tag into an existing parenthesis, so "Mon (x) (tracking only)" becomes "Mon (x,
            // tracking only)".
            avh.daysView.setText(String.format("%s (%s)", AlarmConfigurationActivity.describeRepeat(context, alarm.repeatSetting), context.getResources().getString(R.string.str_tracking_only)).replace(") (", ", "));
        }
        // powerOn == 1 is the on state. It drives both the switch and the rounded-corner
        // highlight.
        boolean isActive = (alarm.powerOn == 1);
        avh.alarmSwitch.setChecked(isActive);
        // API 16 and above use setBackground, and older ones use setBackgroundDrawable. The
        // drawable is found by name at run time, and a null background removes the highlight when
        // the switch is off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            avh.stateLayout.setBackground(avh.alarmSwitch.isChecked() ? ContextCompat.getDrawable(context, context.getResources().getIdentifier("drawable/a_rounded_corner", null, context.getPackageName())) : null);
        } else {
            avh.stateLayout.setBackgroundDrawable(avh.alarmSwitch.isChecked() ? ContextCompat.getDrawable(context, context.getResources().getIdentifier("drawable/a_rounded_corner", null, context.getPackageName())) : null);
        }
        avh.labelView.setText(alarm.name);
        // Remove the summary views added by an earlier bind, keeping the fixed children
        for (int i = avh.editLayout.getChildCount() - 1; avh.editLayout.getChildAt(i) != null; i--) {
            // The loop walks backward from the last child, so removing a view never shifts the
            // indexes still to be visited. It stops when getChildAt(-1) returns null.
            if (avh.editLayout.getChildAt(i).getId() != R.id.tvLabel && avh.editLayout.getChildAt(i).getId() != R.id.tvDays && avh.editLayout.getChildAt(i).getId() != R.id.llTime) {
                avh.editLayout.removeView(avh.editLayout.getChildAt(i));
            }
        }
        // Each enabled channel adds one TextView below the fixed children. The next bind's cleanup
        // loop removes it again.
        if (alarm.brightlightOn == 1) {
            TextView summaryView = new TextView(context);
            // Shows only the part of brightlightSound before the first ":::", cut to 20
            // characters. For example, "Sunrise:::x" shows "Sunrise".
            summaryView.setText(String.format("-%s (%s) \n  ", context.getResources().getString(R.string.new_alarm_morning_light), alarm.brightlightSound.split(":::")[0].substring(0, Math.min(alarm.brightlightSound.split(":::")[0].length(), 20))));
            // A basis other than the four cases appends nothing, so the line after the heading
            // stays empty.
            switch (alarm.brightlightBasis) {
                case "exact":
                    summaryView.append(context.getResources().getString(R.string.new_alarm_basis_exact_time));
                    break;
                case "rem":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_rem_onset), summarizeCycles("brightlight", alarm)));
                    break;
                case "cycle":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_cycle_completion), summarizeCycles("brightlight", alarm)));
                    break;
                case "smart":
                    // The tolerance is shown as at least 1 minute, so a stored 0 reads "max « 1
                    // min".
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.brightlightSensitivity), Math.max(1, alarm.brightlightTolerance)));
                    break;
            }
            // Stored offset is in 10-second steps, with 300 seconds meaning no offset
            String timingNote = "";
            if (alarm.brightlightOffset * 10 != 5 * 60) {
                // brightlightOffset 27 is 270 s, which is 30 s under 300, shown as "-30 sec". brightlightOffset 45 is
                // 450 s, which is 150 s over; 2.5 min rounds to "+3 min". Each part is wrapped in
                // parentheses so that two parts can be joined below.
                timingNote += (Math.abs(alarm.brightlightOffset * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.brightlightOffset * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.brightlightOffset * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.brightlightOffset * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.brightlightOffset * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            // A fade under 60 seconds is shown in seconds. Otherwise it is rounded half up to
            // minutes: 90 s gives 1 + 1 = 2 min, and 149 s gives 2 min.
            if (alarm.brightlightFadeInTime != 0) {
                timingNote += (alarm.brightlightFadeInTime < 60 ? String.format("(%d sec %s)", alarm.brightlightFadeInTime, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.brightlightFadeInTime / 60 + (alarm.brightlightFadeInTime % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            // The separator line is added only when there is timing text, so that no empty line
            // appears.
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            // This joins the wrapped parts and strips the parentheses. Offset 27 with fade 90
            // gives "(-30 sec X)(2 min Y)", which becomes "-30 sec X, 2 min Y", where X and Y are
            // the offset and fade labels.
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            // A duration of 9999 means unlimited. Under 60 the value is shown in seconds.
            // Otherwise it is rounded half up to minutes with a floor of 1, so 150 gives 3 min.
            summaryView.append(alarm.brightlightDuration == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.brightlightDuration < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.brightlightDuration) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.brightlightDuration / 60 + (alarm.brightlightDuration % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
        // The nature-sound block has the same layout but reads other fields. The name comes from
        // natureSoundName, the basis from natureSoundBasis, the offset from natureSoundOffset, the fade from natureSoundFadeInTime and
        // the duration from natureSoundDuration.
        if (alarm.natureSoundOn == 1) {
            TextView summaryView = new TextView(context);
            // Uses the same name rule as the light block: the text before ":::" in
            // natureSoundName, at most 20 characters.
            summaryView.setText(String.format("-%s (%s) \n  ", context.getResources().getString(R.string.new_alarm_nature_sound), alarm.natureSoundName.split(":::")[0].substring(0, Math.min(alarm.natureSoundName.split(":::")[0].length(), 20))));
            switch (alarm.natureSoundBasis) {
                case "exact":
                    summaryView.append(context.getResources().getString(R.string.new_alarm_basis_exact_time));
                    break;
                case "rem":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_rem_onset), summarizeCycles("naturesound", alarm)));
                    break;
                case "cycle":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_cycle_completion), summarizeCycles("naturesound", alarm)));
                    break;
                case "smart":
                    // Sensitivity and tolerance come from the nature-sound fields. As before, the
                    // tolerance is shown as at least 1 minute.
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.natureSoundSensitivity), Math.max(1, alarm.natureSoundTolerance)));
                    break;
            }
            String timingNote = "";
            if (alarm.natureSoundOffset * 10 != 5 * 60) {
                timingNote += (Math.abs(alarm.natureSoundOffset * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.natureSoundOffset * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.natureSoundOffset * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.natureSoundOffset * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.natureSoundOffset * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.natureSoundFadeInTime != 0) {
                timingNote += (alarm.natureSoundFadeInTime < 60 ? String.format("(%d sec %s)", alarm.natureSoundFadeInTime, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.natureSoundFadeInTime / 60 + (alarm.natureSoundFadeInTime % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            summaryView.append(alarm.natureSoundDuration == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.natureSoundDuration < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.natureSoundDuration) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.natureSoundDuration / 60 + (alarm.natureSoundDuration % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
        // The ringtone block takes its basis from ringtoneBasis, offset from ringtoneOffset,
        // fade from ringtoneFadeInTime and duration from ringtoneDuration. ringtoneOffset is read in the same
        // 10-second steps as the other offsets.
        if (alarm.ringtoneOn == 1) {
            TextView summaryView = new TextView(context);
            // The heading is written only when the name part before ":::" is non-empty. Without it
            // the view begins directly with the basis text. Ringtone names are allowed 55
            // characters, not 20.
            if (alarm.ringtoneSound.split(":::")[0].length() > 0) {
                summaryView.setText(String.format("-%s \n  %s \n  ", context.getResources().getString(R.string.new_alarm_ringtone), alarm.ringtoneSound.split(":::")[0].substring(0, Math.min(alarm.ringtoneSound.split(":::")[0].length(), 55))));
            }
            switch (alarm.ringtoneBasis) {
                case "exact":
                    summaryView.append(context.getResources().getString(R.string.new_alarm_basis_exact_time));
                    break;
                case "rem":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_rem_onset), summarizeCycles("ringtone", alarm)));
                    break;
                case "cycle":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_cycle_completion), summarizeCycles("ringtone", alarm)));
                    break;
                case "smart":
                    // The smart basis reads ringtoneSensitivity and ringtoneTolerance, again with
                    // the 1-minute floor.
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.ringtoneSensitivity), Math.max(1, alarm.ringtoneTolerance)));
                    break;
            }
            String timingNote = "";
            if (alarm.ringtoneOffset * 10 != 5 * 60) {
                timingNote += (Math.abs(alarm.ringtoneOffset * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.ringtoneOffset * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.ringtoneOffset * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.ringtoneOffset * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.ringtoneOffset * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.ringtoneFadeInTime != 0) {
                timingNote += (alarm.ringtoneFadeInTime < 60 ? String.format("(%d sec %s)", alarm.ringtoneFadeInTime, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.ringtoneFadeInTime / 60 + (alarm.ringtoneFadeInTime % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            summaryView.append(alarm.ringtoneDuration == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.ringtoneDuration < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.ringtoneDuration) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.ringtoneDuration / 60 + (alarm.ringtoneDuration % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
        // The vibration block takes its basis from vibrationBasis, offset from vibrationOffset, fade from
        // vibrationFadeInTime and duration from vibrationDuration.
        if (alarm.vibrationOn == 1) {
            TextView summaryView = new TextView(context);
            // The heading shows vibrationOnSeconds and vibrationOffSeconds as a pair, for example
            // "(2/3)", and gives no sound name.
            summaryView.setText(String.format("-%s (%d/%d) \n  ", context.getResources().getString(R.string.new_alarm_vibration), alarm.vibrationOnSeconds, alarm.vibrationOffSeconds));
            switch (alarm.vibrationBasis) {
                case "exact":
                    summaryView.append(context.getResources().getString(R.string.new_alarm_basis_exact_time));
                    break;
                case "rem":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_rem_onset), summarizeCycles("vibration", alarm)));
                    break;
                case "cycle":
                    summaryView.append(String.format("%s \n  (%s)", context.getResources().getString(R.string.new_alarm_basis_cycle_completion), summarizeCycles("vibration", alarm)));
                    break;
                case "smart":
                    // The smart basis reads vibrationSensitivity and vibrationTolerance, again
                    // with the 1-minute floor.
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.vibrationSensitivity), Math.max(1, alarm.vibrationTolerance)));
                    break;
            }
            String timingNote = "";
            if (alarm.vibrationOffset * 10 != 5 * 60) {
                timingNote += (Math.abs(alarm.vibrationOffset * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.vibrationOffset * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.vibrationOffset * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.vibrationOffset * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.vibrationOffset * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.vibrationFadeInTime != 0) {
                timingNote += (alarm.vibrationFadeInTime < 60 ? String.format("(%d sec %s)", alarm.vibrationFadeInTime, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.vibrationFadeInTime / 60 + (alarm.vibrationFadeInTime % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            // Durations follow the same rule as the other channels: 9999 means unlimited, and 90
            // shows "2 min".
            summaryView.append(alarm.vibrationDuration == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.vibrationDuration < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.vibrationDuration) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.vibrationDuration / 60 + (alarm.vibrationDuration % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            // Vibration is added last, so the summaries always appear in the order light, nature
            // sound, ringtone, vibration.
            avh.editLayout.addView(summaryView);
        }
    }

}
