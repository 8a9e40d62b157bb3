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

/**
 * Lists the alarms held by NapAlarmManager. Each row shows the time, the repeat days and up to
 * four summary blocks, one per enabled wake-up method. Only the first row runs a live countdown.
 */
public final class AlarmClockAdapter extends RecyclerView.Adapter {

    Context context = null;
    RecyclerView recyclerView = null;
    CountDownTimer countdownTimer = null;
    AlarmClocksFragment host;
    private String[] cycleLabels = null;

    public AlarmClockAdapter(AlarmClocksFragment host) {
        this.host = host;
    }

    /**
     * Builds the cycle list for one wake-up method, with sumType picking which field is scanned.
     * "Last" comes first as the localized label, then the ordinals as digits, so "Last", "First"
     * and "Third" give "<last label>, 1, 3". An unknown sumType or no match gives "". cycleLabels
     * is set only in onCreateViewHolder.
     */
    private String summarizeCycles(String sumType, AlarmSettings alarm) {
        String summary = "";
        switch (sumType) {
            case "vibration":
                summary = alarm.notes.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.notes.contains("First") ? "1, " : "";
                summary += alarm.notes.contains("Second") ? "2, " : "";
                summary += alarm.notes.contains("Third") ? "3, " : "";
                summary += alarm.notes.contains("Fourth") ? "4, " : "";
                summary += alarm.notes.contains("Fifth") ? "5, " : "";
                summary += alarm.notes.contains("Sixth") ? "6, " : "";
                summary += alarm.notes.contains("Seventh") ? "7, " : "";
                break;
            case "naturesound":
                summary = alarm.tone.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.tone.contains("First") ? "1, " : "";
                summary += alarm.tone.contains("Second") ? "2, " : "";
                summary += alarm.tone.contains("Third") ? "3, " : "";
                summary += alarm.tone.contains("Fourth") ? "4, " : "";
                summary += alarm.tone.contains("Fifth") ? "5, " : "";
                summary += alarm.tone.contains("Sixth") ? "6, " : "";
                summary += alarm.tone.contains("Seventh") ? "7, " : "";
                break;
            case "brightlight":
                summary = alarm.label.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.label.contains("First") ? "1, " : "";
                summary += alarm.label.contains("Second") ? "2, " : "";
                summary += alarm.label.contains("Third") ? "3, " : "";
                summary += alarm.label.contains("Fourth") ? "4, " : "";
                summary += alarm.label.contains("Fifth") ? "5, " : "";
                summary += alarm.label.contains("Sixth") ? "6, " : "";
                summary += alarm.label.contains("Seventh") ? "7, " : "";
                break;
            case "ringtone":
                summary = alarm.ringtoneName.contains("Last") ? cycleLabels[0] + ", " : "";
                summary += alarm.ringtoneName.contains("First") ? "1, " : "";
                summary += alarm.ringtoneName.contains("Second") ? "2, " : "";
                summary += alarm.ringtoneName.contains("Third") ? "3, " : "";
                summary += alarm.ringtoneName.contains("Fourth") ? "4, " : "";
                summary += alarm.ringtoneName.contains("Fifth") ? "5, " : "";
                summary += alarm.ringtoneName.contains("Sixth") ? "6, " : "";
                summary += alarm.ringtoneName.contains("Seventh") ? "7, " : "";
                break;
        }
        // Drop the trailing ", "
        if (!summary.equals("")) {
            summary = summary.substring(0, summary.length() - 2);
        }
        return summary;
    }

    @Override
    public final int getItemCount() {
        // The count reads the shared list directly, so RecyclerView must be notified of every
        // change to that list.
        return NapAlarmManager.getInstance().alarms.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding and summarizeCycles depend on context and cycleLabels, which are set here.
        // RecyclerView creates a holder before it binds one.
        context = parent.getContext();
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
        AlarmViewHolder avh = (AlarmViewHolder) holder;
        Typeface tfR = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        final AlarmSettings alarm = NapAlarmManager.getInstance().alarms.get(position);
        avh.editLayout.setOnLongClickListener(new AlarmLongClickListener(avh, alarm));
        SimpleDateFormat df;
        Locale curLocale = Resources.getSystem().getConfiguration().locale;
        // In 12-hour mode the AM/PM marker goes into its own view and the time itself is shown as
        // "hh:mm".
        if (DateFormat.is24HourFormat(avh.itemView.getContext())) {
            df = new SimpleDateFormat("HH:mm", curLocale);
        } else {
            df = new SimpleDateFormat("hh:mm", curLocale);
            SimpleDateFormat af = new SimpleDateFormat("aa", curLocale);
            avh.amPmView.setText(af.format(alarm.time));
        }
        avh.timeView.setText(df.format(alarm.time));
        avh.countdownView.setText("");
        // The adapter has one timer, tied to position 0. Cancelling it before replacing it stops
        // an older timer from writing into a holder that now shows another alarm. It starts only
        // for an alarm that is on, and a time already past makes it finish at once, which clears
        // the text.
        if (position == 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (alarm.duration == 1) {
                countdownTimer = new AlarmCountdownTimer(this, (alarm.time - System.currentTimeMillis()), alarm, avh);
                countdownTimer.start();
            }
        } else {
            avh.countdownView.setText("");
        }
        if (alarm.repeat == 1) {
            avh.daysView.setText(AlarmConfigurationActivity.describeRepeat(context, alarm.description));
        } else {
            // Alarms whose repeat is not 1 get the tracking-only tag. Replacing ") (" merges the
            // tag into an existing parenthesis, so "Mon (x) (tracking only)" becomes "Mon (x,
            // tracking only)".
            avh.daysView.setText(String.format("%s (%s)", AlarmConfigurationActivity.describeRepeat(context, alarm.description), context.getResources().getString(R.string.str_tracking_only)).replace(") (", ", "));
        }
        // duration == 1 is the on state. It drives both the switch and the rounded-corner
        // highlight.
        boolean isActive = (alarm.duration == 1);
        avh.alarmSwitch.setChecked(isActive);
        // setBackground exists only from API 16, so older releases need setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            avh.stateLayout.setBackground(avh.alarmSwitch.isChecked() ? ContextCompat.getDrawable(context, context.getResources().getIdentifier("drawable/a_rounded_corner", null, context.getPackageName())) : null);
        } else {
            avh.stateLayout.setBackgroundDrawable(avh.alarmSwitch.isChecked() ? ContextCompat.getDrawable(context, context.getResources().getIdentifier("drawable/a_rounded_corner", null, context.getPackageName())) : null);
        }
        avh.labelView.setText(alarm.name);
        // Remove the summary views added by an earlier bind, keeping the fixed children
        for (int i = avh.editLayout.getChildCount() - 1; avh.editLayout.getChildAt(i) != null; i--) {
            // Walking from the last index down means a removal never shifts a child not yet
            // visited. getChildAt(-1) returns null, which ends the loop.
            if (avh.editLayout.getChildAt(i).getId() != R.id.tvLabel && avh.editLayout.getChildAt(i).getId() != R.id.tvDays && avh.editLayout.getChildAt(i).getId() != R.id.llTime) {
                avh.editLayout.removeView(avh.editLayout.getChildAt(i));
            }
        }
        // Each enabled method adds one block: a header, the timing basis, an optional offset/fade
        // line and a duration line. This block is the morning light.
        if (alarm.natureSound == 1) {
            TextView summaryView = new TextView(context);
            // Only the text before the first ":::" is shown, cut to 20 characters. A value with no
            // ":::" is used whole.
            summaryView.setText(String.format("-%s (%s) \n  ", context.getResources().getString(R.string.new_alarm_morning_light), alarm.sequence.split(":::")[0].substring(0, Math.min(alarm.sequence.split(":::")[0].length(), 20))));
            // An unrecognised basis adds no basis text. For "smart" the limit shows at least 1
            // minute, even if the stored value is 0 or negative.
            switch (alarm.nature) {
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
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.volume), Math.max(1, alarm.alarmSetId)));
                    break;
            }
            // Stored offset is in 10-second steps, with 300 seconds meaning no offset
            String timingNote = "";
            if (alarm.natureType * 10 != 5 * 60) {
                // natureType 27 is 270 s, which is 30 s under 300, shown as "-30 sec". natureType 45 is
                // 450 s, which is 150 s over; 2.5 min rounds to "+3 min". Each part is wrapped in
                // parentheses so that two parts can be joined below.
                timingNote += (Math.abs(alarm.natureType * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.natureType * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.natureType * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.natureType * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.natureType * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.fadeOut != 0) {
                // The fade is in seconds. From 60 up it is shown in minutes rounded half up, so 89
                // gives 1 min and 90 gives 2 min.
                timingNote += (alarm.fadeOut < 60 ? String.format("(%d sec %s)", alarm.fadeOut, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.fadeOut / 60 + (alarm.fadeOut % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                // The line break is added only when an offset or fade part exists.
                summaryView.append(" \n  ");
            }
            // "(-30 sec offset)(2 min fade)" becomes "-30 sec offset, 2 min fade". A single part
            // just loses its parentheses.
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            // 9999 means no duration limit. Other values are seconds: below 60 they are shown as
            // seconds, and from 60 as minutes rounded half up, so 95 gives "2 min".
            summaryView.append(alarm.sleepTime == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.sleepTime < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.sleepTime) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.sleepTime / 60 + (alarm.sleepTime % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
        // The nature-sound block has the same layout but reads other fields. The name comes from
        // sound, the basis from bellName, the offset from pulse, the fade from volumeSetting and
        // the duration from brightnessSetting.
        if (alarm.offset == 1) {
            TextView summaryView = new TextView(context);
            summaryView.setText(String.format("-%s (%s) \n  ", context.getResources().getString(R.string.new_alarm_nature_sound), alarm.sound.split(":::")[0].substring(0, Math.min(alarm.sound.split(":::")[0].length(), 20))));
            switch (alarm.bellName) {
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
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.vibrationType), Math.max(1, alarm.volumeLevel)));
                    break;
            }
            String timingNote = "";
            if (alarm.pulse * 10 != 5 * 60) {
                timingNote += (Math.abs(alarm.pulse * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.pulse * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.pulse * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.pulse * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.pulse * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.volumeSetting != 0) {
                timingNote += (alarm.volumeSetting < 60 ? String.format("(%d sec %s)", alarm.volumeSetting, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.volumeSetting / 60 + (alarm.volumeSetting % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            summaryView.append(alarm.brightnessSetting == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.brightnessSetting < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.brightnessSetting) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.brightnessSetting / 60 + (alarm.brightnessSetting % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
        // The ringtone block takes its basis from vibrationPattern, offset from pauseDurationMs,
        // fade from pulseDuration and duration from snoozeTime. pauseDurationMs is read in the same
        // 10-second steps as the other offsets.
        if (alarm.vibrationSettings == 1) {
            TextView summaryView = new TextView(context);
            // An empty name skips the header, so the block opens directly with the basis text.
            // Splitting "" still yields one empty element. Names here are cut to 55 characters,
            // not 20.
            if (alarm.toneDescription.split(":::")[0].length() > 0) {
                summaryView.setText(String.format("-%s \n  %s \n  ", context.getResources().getString(R.string.new_alarm_ringtone), alarm.toneDescription.split(":::")[0].substring(0, Math.min(alarm.toneDescription.split(":::")[0].length(), 55))));
            }
            switch (alarm.vibrationPattern) {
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
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.gap), Math.max(1, alarm.alarmType)));
                    break;
            }
            String timingNote = "";
            if (alarm.pauseDurationMs * 10 != 5 * 60) {
                timingNote += (Math.abs(alarm.pauseDurationMs * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.pauseDurationMs * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.pauseDurationMs * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.pauseDurationMs * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.pauseDurationMs * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.pulseDuration != 0) {
                timingNote += (alarm.pulseDuration < 60 ? String.format("(%d sec %s)", alarm.pulseDuration, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.pulseDuration / 60 + (alarm.pulseDuration % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            summaryView.append(alarm.snoozeTime == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.snoozeTime < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.snoozeTime) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.snoozeTime / 60 + (alarm.snoozeTime % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
        // The vibration block takes its basis from musicPath, offset from sequenceIndex, fade from
        // count and duration from maxDuration.
        if (alarm.sequenceLength == 1) {
            TextView summaryView = new TextView(context);
            summaryView.setText(String.format("-%s (%d/%d) \n  ", context.getResources().getString(R.string.new_alarm_vibration), alarm.order, alarm.priority));
            switch (alarm.musicPath) {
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
                    summaryView.append(String.format("%s \n  (%s, max « %d min)", context.getResources().getString(R.string.new_alarm_basis_smart_alarm), DialogAlarmBasis.getSensitivityLabel(context, alarm.flags), Math.max(1, alarm.level)));
                    break;
            }
            String timingNote = "";
            if (alarm.sequenceIndex * 10 != 5 * 60) {
                timingNote += (Math.abs(alarm.sequenceIndex * 10 - 5 * 60) < 60 ? String.format("(%s%d sec %s)", alarm.sequenceIndex * 10 > 5 * 60 ? "+" : "-", Math.abs(alarm.sequenceIndex * 10 - 5 * 60), context.getString(R.string.str_offset)) : String.format("(%s%d min %s)", alarm.sequenceIndex * 10 > 5 * 60 ? "+" : "-", Math.max(1, Math.round(Math.abs(alarm.sequenceIndex * 10 - 5 * 60) / 60f)), context.getString(R.string.str_offset)));
            }
            if (alarm.count != 0) {
                timingNote += (alarm.count < 60 ? String.format("(%d sec %s)", alarm.count, context.getString(R.string.str_fade)) : String.format("(%d min %s)", Math.max(1, alarm.count / 60 + (alarm.count % 60 >= 30 ? 1 : 0)), context.getString(R.string.str_fade)));
            }
            if (!timingNote.equals("")) {
                summaryView.append(" \n  ");
            }
            summaryView.append(timingNote.replace(")(", ", ").replace("(", "").replace(")", ""));
            summaryView.append(" \n  ");
            summaryView.append(alarm.maxDuration == 9999 ? String.format("%s %s", "\u21e4\u21e5", context.getResources().getString(R.string.new_alarm_duration_not_limited)) : (alarm.maxDuration < 60 ? String.format("%s %d sec", "\u21e4\u21e5", alarm.maxDuration) : String.format("%s %d min", "\u21e4\u21e5", Math.max(1, alarm.maxDuration / 60 + (alarm.maxDuration % 60 >= 30 ? 1 : 0)))));
            summaryView.setTypeface(tfR);
            avh.editLayout.addView(summaryView);
        }
    }

}
