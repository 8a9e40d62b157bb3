/*
 * Edits one alarm on a single screen. The screen has a general block (time, label, repeat, power
 * and always switches) and four output sections: bright light, nature sound, vibration and
 * ringtone, each with its own switch, level, fade-in, duration, offset and basis. onCreate either
 * copies every value from the alarm at the passed index in NapAlarmManager's list or fills in
 * new-alarm defaults, renders them into TextViews, then attaches one click listener per row.
 * Answers from the picker screens arrive in onActivityResult under numeric request codes, which
 * update the matching field and its text. splitTime, describeRepeat and setBasisText turn stored
 * numbers and keys into display strings.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.AlarmClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every editable value is a plain field, so onActivityResult and the listener objects built with
 * this activity share one working copy of the alarm. Flag fields use 1 for on and 0 for off, as
 * the == 1 tests in onCreate show.
 */
public class AlarmConfigurationActivity extends Activity {
    /**
     * Built in onCreate from the device's 24-hour setting. It must exist before any time is
     * rendered, both at the end of onCreate and in the request-code 2 result.
     */
    SimpleDateFormat timeFormat = null;

    /**
     * Clickable rows of the general block; onCreate attaches the power and always toggle listeners
     * to them.
     */
    LinearLayout powerOnLayout = null;
    LinearLayout alwaysLayout = null;
    SwitchCompat powerSwitch = null;
    SwitchCompat alwaysSwitch = null;
    /**
     * The save/cancel row and the purchase row are alternatives: when the gate in onCreate trips,
     * the first is set to GONE and the second to VISIBLE.
     */
    LinearLayout buttonsLayout = null;
    LinearLayout purchaseLayout = null;

    /**
     * Looked up only near the end of onCreate, where each gets its editing listener; nothing else
     * reads them.
     */
    LinearLayout timeSettingLayout = null;
    LinearLayout alarmLabelLayout = null;
    LinearLayout repeatLayout = null;

    /**
     * In each of the four sections the switch row stays visible, while setSectionVisible shows or
     * hides the other six rows of that section together.
     */
    LinearLayout brightlightSwitchLayout = null;
    LinearLayout brightlightScreenLayout = null;
    LinearLayout brightlightBrightnessLayout = null;
    LinearLayout brightlightFadeInLayout = null;
    LinearLayout brightlightDurationLayout = null;
    LinearLayout brightlightOffsetLayout = null;
    LinearLayout brightlightBasisLayout = null;
    SwitchCompat brightlightSwitch = null;

    LinearLayout natureSoundSwitchLayout = null;
    LinearLayout natureSoundSelectionLayout = null;
    LinearLayout natureSoundVolumeLayout = null;
    LinearLayout natureSoundFadeInLayout = null;
    LinearLayout natureSoundDurationLayout = null;
    LinearLayout natureSoundOffsetLayout = null;
    LinearLayout natureSoundBasisLayout = null;
    SwitchCompat natureSoundSwitch = null;

    LinearLayout vibrationSwitchLayout = null;
    LinearLayout vibrationSchemeLayout = null;
    LinearLayout vibrationIntensityLayout = null;
    LinearLayout vibrationFadeInLayout = null;
    LinearLayout vibrationDurationLayout = null;
    LinearLayout vibrationOffsetLayout = null;
    LinearLayout vibrationBasisLayout = null;
    SwitchCompat vibrationSwitch = null;

    LinearLayout ringtoneSwitchLayout = null;
    LinearLayout ringtoneTuneLayout = null;
    LinearLayout ringtoneVolumeLayout = null;
    LinearLayout ringtoneFadeInLayout = null;
    LinearLayout ringtoneDurationLayout = null;
    LinearLayout ringtoneOffsetLayout = null;
    LinearLayout ringtoneBasisLayout = null;
    SwitchCompat ringtoneSwitch = null;

    /**
     * Both are constructed with listener objects that receive this activity, so they can reach the
     * working values held in the fields.
     */
    Button cancelButton = null;
    Button saveButton = null;

    /**
     * Starts with the not-set resource string for a new alarm, or the stored name when editing;
     * the request-code 1 result replaces it.
     */
    String alarmName = "";
    /**
     * Built by hourMinuteToMillis on the day of editing, or copied from the stored alarm; only its
     * hour and minute are ever displayed, through timeFormat.
     */
    long alarmTimeMillis = 0;
    /**
     * Matched only with contains(): "one shot", "every day", the day tokens Mo to Su joined by ",
     * ", and an optional "odd" or "even". describeRepeat turns it into the label.
     */
    String repeatSetting = "";

    /**
     * Filled only for a new alarm, from the current clock, to seed alarmTimeMillis; the time
     * result in onActivityResult does not touch these fields.
     */
    int hour = 0;
    int minute = 0;
    //General Tab
    int powerOn = 1;
    /**
     * A new alarm keeps this 0, and the always switch and its label are set from it in both
     * branches of onCreate.
     */
    int alwaysOn = 0;
    //Brightlight Tab
    int brightlightOn = 0;
    /**
     * Stores the title and path joined by ":::"; only the part before the first separator is
     * displayed.
     */
    String brightlightSound = ""; // title:::path
    /**
     * A percentage, shown with a trailing "%"; the brightness result replaces it.
     */
    int brightlightBrightness = 100;
    /**
     * Counted in seconds and split by splitTime for display, e.g. 95 shows as 1 min : 35 sec.
     */
    int brightlightFadeInTime = 0;
    /**
     * Also in seconds. The edit branch of onCreate shows 9999 as not limited, and the duration
     * result shows 0 as "not limited".
     */
    int brightlightDuration = 0;
    /**
     * Counts 10-second steps around 30, where 30 means no shift: 24 means 1 min earlier, 33 means
     * 30 sec later. New alarms set it to 30 explicitly.
     */
    int brightlightOffset = 0;
    /**
     * One of the keys smart, exact, rem or cycle, which setBasisText maps to a label. Tolerance,
     * sensitivity and cycles arrive with it from the same basis result.
     */
    String brightlightBasis = "exact";
    int brightlightTolerance = 0;
    int brightlightSensitivity = 0;
    String brightlightCycles = "";
    //NatureSound Tab
    int natureSoundOn = 0;
    /**
     * Stores the title and sound joined by ":::", as the request-code 21 result builds it.
     */
    String natureSoundName = ""; // title:::sound
    /**
     * A percentage shown with "%"; the volume result replaces it.
     */
    int natureSoundVolume = 50;
    int natureSoundFadeInTime = 0;
    int natureSoundDuration = 0;
    int natureSoundOffset = 0;
    String natureSoundBasis = "exact";
    int natureSoundTolerance = 0;
    int natureSoundSensitivity = 0;
    String natureSoundCycles = "";
    //Vibrator Tab
    int vibrationOn = 0;
    /**
     * Seconds on and off for the vibration. New alarms use 1 and 5, and the request-code 31 and 32
     * results replace them.
     */
    int vibrationOnSeconds = 1;
    int vibrationOffSeconds = 1;
    int vibrationFadeInTime = 0;
    int vibrationDuration = 0;
    int vibrationOffset = 0;
    String vibrationBasis = "exact";
    int vibrationTolerance = 0;
    int vibrationSensitivity = 0;
    String vibrationCycles = "";
    //Ringtone Tab
    int ringtoneOn = 0;
    /**
     * Stores the title and path joined by ":::", like brightlightSound.
     */
    String ringtoneSound = ""; // title:::path
    int ringtoneVolume = 50;
    int ringtoneFadeInTime = 0;
    int ringtoneDuration = 0;
    int ringtoneOffset = 0;
    String ringtoneBasis = "exact";
    int ringtoneTolerance = 0;
    int ringtoneSensitivity = 0;
    String ringtoneCycles = "";

    /**
     * Read from the intent extra "new"; only the value 0 makes onCreate load an existing alarm.
     */
    int isNewAlarm = 0;
    /**
     * Position in NapAlarmManager's alarms list, read from the intent only when editing. It must
     * be a valid index, because every stored value is fetched with alarms.get(alarmIndex).
     */
    int alarmIndex = 0;

    /**
     * Display targets for the current values. Each is refreshed in onCreate and again by the
     * onActivityResult case that changes its value.
     */
    TextView timeText = null;
    TextView nameText = null;
    TextView repeatText = null;
    TextView brightlightFadeInText = null;
    TextView natureSoundFadeInText = null;
    TextView vibrationFadeInText = null;
    TextView ringtoneFadeInText = null;
    TextView brightlightDurationText = null;
    TextView natureSoundDurationText = null;
    TextView vibrationDurationText = null;
    TextView ringtoneDurationText = null;
    TextView brightlightOffsetText = null;
    TextView natureSoundOffsetText = null;
    TextView vibrationOffsetText = null;
    TextView ringtoneOffsetText = null;
    TextView brightlightBasisText = null;
    TextView natureSoundBasisText = null;
    TextView vibrationBasisText = null;
    TextView ringtoneBasisText = null;
    TextView ringtoneText = null;
    TextView ringtoneVolumeText = null;
    /**
     * vibrationText shows vibrationOnSeconds and vibrationIntensityText shows vibrationOffSeconds,
     * both as a number of seconds.
     */
    TextView vibrationText = null;
    TextView vibrationIntensityText = null;
    TextView natureSoundText = null;
    TextView natureSoundVolumeText = null;
    TextView brightlightText = null;
    TextView brightlightBrightnessText = null;
    TextView powerSwitchText = null;
    TextView alwaysSwitchText = null;
    TextView brightlightSwitchText = null;
    TextView natureSoundSwitchText = null;
    TextView vibrationSwitchText = null;
    TextView ringtoneSwitchText = null;

    /**
     * Starts from the current moment and overwrites hour, minute, second and millisecond. The
     * result is today's date at that clock time in the default time zone, which may already be
     * past; e.g. 07:30 gives today 07:30:00.000.
     */
    private static long hourMinuteToMillis(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // returns (minutes, seconds); offsets are stored in 10-second steps around 30
    private static Pair splitTime(int time, String whichLayout) {
        int min = 0;
        int sec = 0;

        if(whichLayout.equals("offset")) {
            sec = ((time-30)*10)%60;
            min = ((time-30)*10)/60;

            // Because the two parts share a sign, taking abs of both gives the magnitude; the
            // callers add "-" or "+" from comparing the raw value with 30.
            if(min<0 || sec <0) {
                sec = Math.abs(sec);
                min = Math.abs(min);
            }
        }
        else {
            sec = time % 60;
            min = time / 60;
        }

        return new Pair<>(min, sec);
    }

    /**
     * Builds the label by substring tests in a fixed priority. "one shot" returns at once with no
     * week suffix, and "every day" uses its own string. Otherwise each day token found adds a
     * name, always in Monday-to-Sunday order whatever order the input has. It is public static and
     * needs only a Context.
     */
    public static String describeRepeat(Context context, String repeatSetting) {
        String s = "";
        if (repeatSetting.contains("one shot"))
            return context.getResources().getString(R.string.new_alarm_repeat_one_shot);
        else if (repeatSetting.contains("every day"))
            s = context.getResources().getString(R.string.new_alarm_every_day);
        else {
            // Counts ", " separators as the length lost by removing them, divided by 2. "Mo, We"
            // has 6 chars and "MoWe" has 4, so one separator and singleDay is false. A lone "Fr"
            // has none, so singleDay is true.
            boolean singleDay = ((repeatSetting.length()-repeatSetting.replace(", ", "").length())/", ".length())>0? false : true;
            // Uses the system locale, not the Context's, and adds an "s" to a lone day name only
            // when the language code begins with en or de.
            boolean addPluralS = Resources.getSystem().getConfiguration().locale.getLanguage().substring(0, 2).equals("en") || Resources.getSystem().getConfiguration().locale.getLanguage().substring(0, 2).equals("de");
            // A single day gives the full name, with "s" when allowed. Several days give each
            // name's first two characters. Every entry ends with ", ", which is trimmed below.
            if (repeatSetting.contains("Mo"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_monday), "s"):
                                context.getString(R.string.str_monday)):
                        context.getString(R.string.str_monday).substring(0, 2)) + ", ";
            if (repeatSetting.contains("Tu"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_tuesday), "s"):
                                context.getString(R.string.str_tuesday)):
                        context.getString(R.string.str_tuesday).substring(0, 2)) + ", ";
            if (repeatSetting.contains("We"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_wednesday), "s"):
                                context.getString(R.string.str_wednesday)):
                        context.getString(R.string.str_wednesday).substring(0, 2)) + ", ";
            if (repeatSetting.contains("Th"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_thursday), "s"):
                                context.getString(R.string.str_thursday)):
                        context.getString(R.string.str_thursday).substring(0, 2)) + ", ";
            if (repeatSetting.contains("Fr"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_friday), "s"):
                                context.getString(R.string.str_friday)):
                        context.getString(R.string.str_friday).substring(0, 2)) + ", ";
            if (repeatSetting.contains("Sa"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_saturday), "s"):
                                context.getString(R.string.str_saturday)):
                        context.getString(R.string.str_saturday).substring(0, 2)) + ", ";
            if (repeatSetting.contains("Su"))
                s += (singleDay?
                        (addPluralS? String.format("%s%s", context.getString(R.string.str_sunday), "s"):
                                context.getString(R.string.str_sunday)):
                        context.getString(R.string.str_sunday).substring(0, 2)) + ", ";
            // No day token matched, so the not-set string is returned at once, without any
            // odd/even suffix.
            if (s.length() == 0)
                return context.getResources().getString(R.string.str_not_set);
            // Drops the ", " left after the last day, e.g. "Mo, We, " becomes "Mo, We".
            s = s.substring(0, s.length() - 2);
        }
        // "odd" is tested before "even", so only one suffix is added. It also follows the "every
        // day" label, since that branch falls through to here.
        if (repeatSetting.contains("odd")) {
            s += " ("+context.getResources().getString(R.string.str_every_other_week_odd)+")";
        }
        else if (repeatSetting.contains("even")) {
            s += " ("+context.getResources().getString(R.string.str_every_other_week_even)+")";
        }
        return s;
    }

    /**
     * Keys other than the four cases fall through the switch and leave the TextView's previous
     * text unchanged.
     */
    private static void setBasisText(TextView textView, String text) {
        switch(text) {
            case "smart":
                textView.setText(R.string.new_alarm_basis_smart_alarm);
                break;
            case "exact":
                textView.setText(R.string.new_alarm_basis_exact_time);
                break;
            case "rem":
                textView.setText(R.string.new_alarm_basis_rem_onset);
                break;
            case "cycle":
                textView.setText(R.string.new_alarm_basis_cycle_completion);
                break;
        }
    }

    // lets the section switch listeners show or hide a section
    static void applySectionState(AlarmConfigurationActivity activity, String section, boolean visible) {
        activity.setSectionVisible(section, visible);
    }

    /**
     * Accepts brightlight, naturesound, vibration or ringtone; any other key does nothing. Besides
     * row visibility it sets the section's On/Off label, but it changes neither the SwitchCompat
     * nor the stored On flag. The layout fields start null, so it must run after onCreate has
     * looked them up.
     */
    private void setSectionVisible(String section, boolean visible) {
        switch(section) {
            case "brightlight":
                if(visible) {
                    brightlightScreenLayout.setVisibility(View.VISIBLE);
                    brightlightBrightnessLayout.setVisibility(View.VISIBLE);
                    brightlightFadeInLayout.setVisibility(View.VISIBLE);
                    brightlightDurationLayout.setVisibility(View.VISIBLE);
                    brightlightOffsetLayout.setVisibility(View.VISIBLE);
                    brightlightBasisLayout.setVisibility(View.VISIBLE);
                    brightlightSwitchText.setText(R.string.switch_state_on);
                }
                else {
                    // GONE rather than INVISIBLE removes the hidden rows from the layout, so a
                    // switched-off section collapses to its switch row.
                    brightlightScreenLayout.setVisibility(View.GONE);
                    brightlightBrightnessLayout.setVisibility(View.GONE);
                    brightlightFadeInLayout.setVisibility(View.GONE);
                    brightlightDurationLayout.setVisibility(View.GONE);
                    brightlightOffsetLayout.setVisibility(View.GONE);
                    brightlightBasisLayout.setVisibility(View.GONE);
                    brightlightSwitchText.setText(R.string.switch_state_off);
                }
                break;
            case "naturesound":
                if(visible) {
                    natureSoundSelectionLayout.setVisibility(View.VISIBLE);
                    natureSoundVolumeLayout.setVisibility(View.VISIBLE);
                    natureSoundFadeInLayout.setVisibility(View.VISIBLE);
                    natureSoundDurationLayout.setVisibility(View.VISIBLE);
                    natureSoundOffsetLayout.setVisibility(View.VISIBLE);
                    natureSoundBasisLayout.setVisibility(View.VISIBLE);
                    natureSoundSwitchText.setText(R.string.switch_state_on);
                }
                else {
                    natureSoundSelectionLayout.setVisibility(View.GONE);
                    natureSoundVolumeLayout.setVisibility(View.GONE);
                    natureSoundFadeInLayout.setVisibility(View.GONE);
                    natureSoundDurationLayout.setVisibility(View.GONE);
                    natureSoundOffsetLayout.setVisibility(View.GONE);
                    natureSoundBasisLayout.setVisibility(View.GONE);
                    natureSoundSwitchText.setText(R.string.switch_state_off);
                }
                break;
            case "vibration":
                if(visible) {
                    vibrationSchemeLayout.setVisibility(View.VISIBLE);
                    vibrationIntensityLayout.setVisibility(View.VISIBLE);
                    vibrationFadeInLayout.setVisibility(View.VISIBLE);
                    vibrationDurationLayout.setVisibility(View.VISIBLE);
                    vibrationOffsetLayout.setVisibility(View.VISIBLE);
                    vibrationBasisLayout.setVisibility(View.VISIBLE);
                    vibrationSwitchText.setText(R.string.switch_state_on);
                }
                else {
                    vibrationSchemeLayout.setVisibility(View.GONE);
                    vibrationIntensityLayout.setVisibility(View.GONE);
                    vibrationFadeInLayout.setVisibility(View.GONE);
                    vibrationDurationLayout.setVisibility(View.GONE);
                    vibrationOffsetLayout.setVisibility(View.GONE);
                    vibrationBasisLayout.setVisibility(View.GONE);
                    vibrationSwitchText.setText(R.string.switch_state_off);
                }
                break;
            case "ringtone":
                if(visible) {
                    ringtoneTuneLayout.setVisibility(View.VISIBLE);
                    ringtoneVolumeLayout.setVisibility(View.VISIBLE);
                    ringtoneFadeInLayout.setVisibility(View.VISIBLE);
                    ringtoneDurationLayout.setVisibility(View.VISIBLE);
                    ringtoneOffsetLayout.setVisibility(View.VISIBLE);
                    ringtoneBasisLayout.setVisibility(View.VISIBLE);
                    ringtoneSwitchText.setText(R.string.switch_state_on);
                }
                else {
                    ringtoneTuneLayout.setVisibility(View.GONE);
                    ringtoneVolumeLayout.setVisibility(View.GONE);
                    ringtoneFadeInLayout.setVisibility(View.GONE);
                    ringtoneDurationLayout.setVisibility(View.GONE);
                    ringtoneOffsetLayout.setVisibility(View.GONE);
                    ringtoneBasisLayout.setVisibility(View.GONE);
                    ringtoneSwitchText.setText(R.string.switch_state_off);
                }
                break;
        }
    }

    /**
     * Request codes 1 to 3 carry the label, time and repeat. In the others the tens digit 1 to 4
     * picks bright light, nature sound, vibration or ringtone, and the units digit picks the
     * setting: 1 selection, 2 level, 3 fade-in, 4 duration, 5 offset, 6 basis. For vibration, 1
     * and 2 are the on and off seconds. A result that lacks the tested key changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // resultCode is tested first, so with && the extras are read only for RESULT_OK
                // answers; this pattern repeats in every case.
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("label")) {
                    alarmName = data.getStringExtra("label");
                    nameText.setText(alarmName);
                }
                break;
            case 2:
                // Only "minute" is checked; a missing "hourOfDay" becomes 0. The local minute
                // shadows the field, and only alarmTimeMillis and the shown time change.
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("minute")) {
                    int minute = data.getIntExtra("minute", 0);
                    int hourOfDay = data.getIntExtra("hourOfDay", 0);
                    alarmTimeMillis = hourMinuteToMillis(hourOfDay, minute);
                    timeText.setText(timeFormat.format(alarmTimeMillis));
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("repeat")) {
                    repeatSetting = data.getStringExtra("repeat");
                    // Re-renders through describeRepeat, so the label follows the same rules as in
                    // onCreate, e.g. "Mo, We" shows two abbreviated day names.
                    repeatText.setText(describeRepeat(getBaseContext(), repeatSetting));
                }
                break;
            case 11:
                // Both title and path must be present. The title is shown alone and the pair is
                // stored joined by ":::" so later displays can split it back.
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("title") && data.getExtras().containsKey("path")) {
                    brightlightText.setText(data.getStringExtra("title"));
                    brightlightSound = data.getStringExtra("title") + ":::" + data.getStringExtra("path");
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("brightness")) {
                    // The %% in the pattern is a literal percent sign, so 80 becomes "80%".
                    brightlightBrightness = data.getIntExtra("brightness", 100);
                    brightlightBrightnessText.setText(String.format("%d%%", brightlightBrightness));
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    brightlightFadeInTime = data.getIntExtra("time", 0);
                    // splitTime is called once per part; a fade-in of 95 shows as "1 min : 35
                    // sec".
                    brightlightFadeInText.setText(String.format("%d min : %d sec", splitTime(brightlightFadeInTime, "not_offset").first, splitTime(brightlightFadeInTime, "not_offset").second));
                }
                break;
            case 14:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    brightlightDuration = data.getIntExtra("time", 0);
                    // A duration of 0 shows the literal text "not limited"; any other value is
                    // split like a fade-in, e.g. 120 gives "2 min : 0 sec".
                    brightlightDurationText.setText(brightlightDuration == 0? "not limited": String.format("%d min : %d sec", splitTime(brightlightDuration, "not_offset").first, splitTime(brightlightDuration, "not_offset").second));
                }
                break;
            case 15:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    brightlightOffset = data.getIntExtra("time", 0);
                    // The sign comes from comparing with 30: below gives "-", exactly 30 gives
                    // none, above gives "+". So 36 shows "+1 min : 0 sec" and 24 shows "-1 min : 0
                    // sec".
                    brightlightOffsetText.setText(String.format("%s%d min : %d sec", (brightlightOffset < 30)? "-": ((brightlightOffset == 30)? "": "+"), splitTime(brightlightOffset, "offset").first, splitTime(brightlightOffset, "offset").second));
                }
                break;
            case 16:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("basis")) {
                    brightlightBasis = data.getStringExtra("basis");
                    // Tolerance and sensitivity fall back to 30 and 50 when the result omits them.
                    // getStringExtra gives null for missing cycles. The label then comes from the
                    // basis key through setBasisText.
                    brightlightTolerance = data.getIntExtra("tolerance", 30);
                    brightlightSensitivity = data.getIntExtra("sensitivity", 50);
                    brightlightCycles = data.getStringExtra("cycles");
                    setBasisText(brightlightBasisText, brightlightBasis);
                }
                break;
            case 21:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("sound")) {
                    // Only "sound" is checked; the title is read regardless, and the stored value
                    // becomes title:::sound.
                    natureSoundName = data.getStringExtra("title") + ":::" + data.getStringExtra("sound");
                    natureSoundText.setText(data.getStringExtra("title"));
                }
                break;
            case 22:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("volume")) {
                    natureSoundVolume = data.getIntExtra("volume", 100);
                    natureSoundVolumeText.setText(String.format("%d%%", natureSoundVolume));
                }
                break;
            case 23:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    natureSoundFadeInTime = data.getIntExtra("time", 0);
                    natureSoundFadeInText.setText(String.format("%d min %d sec", splitTime(natureSoundFadeInTime, "not_offset").first, splitTime(natureSoundFadeInTime, "not_offset").second));
                }
                break;
            case 24:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    natureSoundDuration = data.getIntExtra("time", 0);
                    natureSoundDurationText.setText(natureSoundDuration == 0? "not limited": String.format("%d min : %d sec", splitTime(natureSoundDuration, "not_offset").first, splitTime(natureSoundDuration, "not_offset").second));
                }
                break;
            case 25:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    natureSoundOffset = data.getIntExtra("time", 0);
                    natureSoundOffsetText.setText(String.format("%s%d min : %d sec", (natureSoundOffset < 30)? "-": ((natureSoundOffset == 30)? "": "+"), splitTime(natureSoundOffset, "offset").first, splitTime(natureSoundOffset, "offset").second));
                }
                break;
            case 26:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("basis")) {
                    natureSoundBasis = data.getStringExtra("basis");
                    natureSoundTolerance = data.getIntExtra("tolerance", 30);
                    natureSoundSensitivity = data.getIntExtra("sensitivity", 50);
                    natureSoundCycles = data.getStringExtra("cycles");
                    setBasisText(natureSoundBasisText, natureSoundBasis);
                }
                break;
            case 31:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    // Requests 31 and 32 store the vibration on and off seconds and show them with
                    // a "sec" suffix, e.g. 3 becomes "3 sec".
                    vibrationOnSeconds = data.getIntExtra("time", 0);
                    vibrationText.setText(String.format("%d sec", vibrationOnSeconds));
                }
                break;
            case 32:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    vibrationOffSeconds = data.getIntExtra("time", 0);
                    vibrationIntensityText.setText(String.format("%d sec", vibrationOffSeconds));
                }
                break;
            case 33:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    vibrationFadeInTime = data.getIntExtra("time", 0);
                    vibrationFadeInText.setText(String.format("%d min %d sec", splitTime(vibrationFadeInTime, "not_offset").first, splitTime(vibrationFadeInTime, "not_offset").second));
                }
                break;
            case 34:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    vibrationDuration = data.getIntExtra("time", 0);
                    vibrationDurationText.setText(vibrationDuration == 0? "not limited": String.format("%d min : %d sec", splitTime(vibrationDuration, "not_offset").first, splitTime(vibrationDuration, "not_offset").second));
                }
                break;
            case 35:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    vibrationOffset = data.getIntExtra("time", 0);
                    vibrationOffsetText.setText(String.format("%s%d min : %d sec", (vibrationOffset < 30)? "-": ((vibrationOffset == 30)? "": "+"), splitTime(vibrationOffset, "offset").first, splitTime(vibrationOffset, "offset").second));
                }
                break;
            case 36:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("basis")) {
                    vibrationBasis = data.getStringExtra("basis");
                    vibrationTolerance = data.getIntExtra("tolerance", 30);
                    vibrationSensitivity = data.getIntExtra("sensitivity", 50);
                    vibrationCycles = data.getStringExtra("cycles");
                    setBasisText(vibrationBasisText, vibrationBasis);
                }
                break;
            case 41:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("title") && data.getExtras().containsKey("path")) {
                    ringtoneText.setText(data.getStringExtra("title"));
                    ringtoneSound = data.getStringExtra("title") + ":::" + data.getStringExtra("path");
                }
                break;
            case 42:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("volume")) {
                    ringtoneVolume = data.getIntExtra("volume", 100);
                    ringtoneVolumeText.setText(String.format("%d%%", ringtoneVolume));
                }
                break;
            case 43:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    ringtoneFadeInTime = data.getIntExtra("time", 0);
                    ringtoneFadeInText.setText(String.format("%d min : %d sec", splitTime(ringtoneFadeInTime, "not_offset").first, splitTime(ringtoneFadeInTime, "not_offset").second));
                }
                break;
            case 44:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    ringtoneDuration = data.getIntExtra("time", 0);
                    ringtoneDurationText.setText(ringtoneDuration == 0? "not limited": String.format("%d min : %d sec", splitTime(ringtoneDuration, "not_offset").first, splitTime(ringtoneDuration, "not_offset").second));
                }
                break;
            case 45:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("time")) {
                    ringtoneOffset = data.getIntExtra("time", 0);
                    ringtoneOffsetText.setText(String.format("%s%d min : %d sec", (ringtoneOffset < 30)? "-": ((ringtoneOffset == 30)? "": "+"), splitTime(ringtoneOffset, "offset").first, splitTime(ringtoneOffset, "offset").second));
                }
                break;
            case 46:
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("basis")) {
                    ringtoneBasis = data.getStringExtra("basis");
                    ringtoneTolerance = data.getIntExtra("tolerance", 30);
                    ringtoneSensitivity = data.getIntExtra("sensitivity", 50);
                    ringtoneCycles = data.getStringExtra("cycles");
                    setBasisText(ringtoneBasisText, ringtoneBasis);
                }
                break;
        }
    }

    /**
     * Order matters: views are looked up before any text is set, and timeFormat is built before
     * the time is rendered. Values are loaded or defaulted before the rendering shared by both
     * branches. Row listeners are attached last, once every field holds its view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_configuration);

        // The purchase row gets its listener before the gate decides which of the two rows is
        // visible.
        buttonsLayout = (LinearLayout) findViewById(R.id.llButtons);
        purchaseLayout = (LinearLayout) findViewById(R.id.llPurchase);
        purchaseLayout.setOnClickListener(new PurchaseClickListener(this));

        // check if full upgrade is necessary or not; trial length is two weeks
        AlarmClock.init(this);
        // The gate trips when the product of NapAlarmManager's score and SleepFragment.dailyLimit
        // differs from StatisticsFragment.getStatisticsWindow() and more than the trial span has
        // passed since AlarmClock.startDate. The save/cancel row is then replaced by the purchase
        // row and a long toast is shown.
        if (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit != StatisticsFragment.getStatisticsWindow()
                && System.currentTimeMillis() - AlarmClock.startDate.getTime() > 1209600000L) {
            buttonsLayout.setVisibility(View.GONE);
            purchaseLayout.setVisibility(View.VISIBLE);

            Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.purchase), Toast.LENGTH_LONG).show();
        }

        // Each section's switch row, six detail rows and SwitchCompat are looked up here.
        // setSectionVisible and the listeners attached later depend on these fields being
        // non-null.
        brightlightSwitchLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightSwitch);
        brightlightScreenLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightScreen);
        brightlightBrightnessLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightBrightness);
        brightlightFadeInLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightFadeIn);
        brightlightDurationLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightDuration);
        brightlightOffsetLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightOffset);
        brightlightBasisLayout = (LinearLayout) findViewById(R.id.LinearLayoutBrightlightBasis);
        brightlightSwitch = (SwitchCompat) findViewById(R.id.swBrightlight);

        natureSoundSwitchLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundSwitch);
        natureSoundSelectionLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundSelection);
        natureSoundVolumeLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundVolume);
        natureSoundFadeInLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundFadeIn);
        natureSoundDurationLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundDuration);
        natureSoundOffsetLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundOffset);
        natureSoundBasisLayout = (LinearLayout) findViewById(R.id.LinearLayoutNatureSoundBasis);
        natureSoundSwitch = (SwitchCompat) findViewById(R.id.swNatureSound);

        vibrationSwitchLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationSwitch);
        vibrationSchemeLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationScheme);
        vibrationIntensityLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationIntensity);
        vibrationFadeInLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationFadeIn);
        vibrationDurationLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationDuration);
        vibrationOffsetLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationOffset);
        vibrationBasisLayout = (LinearLayout) findViewById(R.id.LinearLayoutVibrationBasis);
        vibrationSwitch = (SwitchCompat) findViewById(R.id.swVibration);

        ringtoneSwitchLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneSwitch);
        ringtoneTuneLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneTune);
        ringtoneVolumeLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneVolume);
        ringtoneFadeInLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneFadeIn);
        ringtoneDurationLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneDuration);
        ringtoneOffsetLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneOffset);
        ringtoneBasisLayout = (LinearLayout) findViewById(R.id.LinearLayoutRingtoneBasis);
        ringtoneSwitch = (SwitchCompat) findViewById(R.id.swRingtone);

        powerSwitch = (SwitchCompat) findViewById(R.id.swPower);
        alwaysSwitch = (SwitchCompat) findViewById(R.id.swAlways);
        brightlightSwitch = (SwitchCompat) findViewById(R.id.swBrightlight);
        natureSoundSwitch = (SwitchCompat) findViewById(R.id.swNatureSound);
        vibrationSwitch = (SwitchCompat) findViewById(R.id.swVibration);
        ringtoneSwitch = (SwitchCompat) findViewById(R.id.swRingtone);

        // The TextViews for every value, looked up before either branch below writes to them.
        timeText = (TextView) findViewById(R.id.tvTime);
        nameText = (TextView) findViewById(R.id.tvName);
        repeatText = (TextView) findViewById(R.id.tvRepeat);
        brightlightFadeInText = (TextView) findViewById(R.id.tvBrightlightFadeIn);
        natureSoundFadeInText = (TextView) findViewById(R.id.tvNatureSoundFadeIn);
        vibrationFadeInText = (TextView) findViewById(R.id.tvVibrationFadeIn);
        ringtoneFadeInText = (TextView) findViewById(R.id.tvRingtoneFadeIn);
        brightlightDurationText = (TextView) findViewById(R.id.tvBrightlightDuration);
        natureSoundDurationText = (TextView) findViewById(R.id.tvNatureSoundDuration);
        vibrationDurationText = (TextView) findViewById(R.id.tvVibrationDuration);
        ringtoneDurationText = (TextView) findViewById(R.id.tvRingtoneDuration);
        brightlightOffsetText = (TextView) findViewById(R.id.tvBrightlightOffset);
        natureSoundOffsetText = (TextView) findViewById(R.id.tvNatureSoundOffset);
        vibrationOffsetText = (TextView) findViewById(R.id.tvVibrationOffset);
        ringtoneOffsetText = (TextView) findViewById(R.id.tvRingtoneOffset);
        brightlightBasisText = (TextView) findViewById(R.id.tvBrightlightBasis);
        natureSoundBasisText = (TextView) findViewById(R.id.tvNaturesoundBasis);
        vibrationBasisText = (TextView) findViewById(R.id.tvVibrationBasis);
        ringtoneBasisText = (TextView) findViewById(R.id.tvRingtoneBasis);
        ringtoneText = (TextView) findViewById(R.id.tvRingtone);
        ringtoneVolumeText = (TextView) findViewById(R.id.tvRingtoneVolume);
        vibrationText = (TextView) findViewById(R.id.tvVibration);
        vibrationIntensityText = (TextView) findViewById(R.id.tvVibrationIntensity);
        natureSoundText = (TextView) findViewById(R.id.tvNatureSound);
        natureSoundVolumeText = (TextView) findViewById(R.id.tvNatureSoundVolume);
        brightlightText = (TextView) findViewById(R.id.tvBrightlight);
        brightlightBrightnessText = (TextView) findViewById(R.id.tvBrightlightBrightness);

        // Labels beside the switches that show the On or Off string; setSectionVisible rewrites
        // the four section labels.
        powerSwitchText = (TextView) findViewById(R.id.tvPowerSwitch);
        alwaysSwitchText = (TextView) findViewById(R.id.tvAlwaysSwitch);
        brightlightSwitchText = (TextView) findViewById(R.id.tvBrightlightSwitch);
        natureSoundSwitchText = (TextView) findViewById(R.id.tvNatureSoundSwitch);
        vibrationSwitchText = (TextView) findViewById(R.id.tvVibrationSwitch);
        ringtoneSwitchText = (TextView) findViewById(R.id.tvRingtoneSwitch);

        // 0 edits an existing alarm, anything else creates a new one
        isNewAlarm = getIntent().getExtras().getInt("new");

        // Save and cancel each get a listener object built with this activity.
        saveButton = (Button) findViewById(R.id.btSave);
        cancelButton = (Button) findViewById(R.id.btCancel);

        saveButton.setOnClickListener(new SaveAlarmClickListener(this));
        cancelButton.setOnClickListener(new ConfirmDiscardClickListener(this));

        // The pattern follows the app's 24-hour setting, and the locale comes from the system
        // configuration. "hh:mm aa" gives 12-hour time with an AM/PM marker, e.g. 07:30 PM instead
        // of 19:30.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (DateFormat.is24HourFormat(getApplication())) {
            timeFormat = new SimpleDateFormat("HH:mm", locale);
        } else {
            timeFormat = new SimpleDateFormat("hh:mm aa", locale);
        }

        // Editing: every setting is copied field by field from the stored alarm at alarmIndex,
        // then the section texts and switches are rendered from the copies.
        if (isNewAlarm == 0) {
            alarmIndex = getIntent().getExtras().getInt("alarmIndex");

            powerOn = NapAlarmManager.getInstance().alarms.get(alarmIndex).powerOn;
            alwaysOn = NapAlarmManager.getInstance().alarms.get(alarmIndex).alwaysOn;
            alarmTimeMillis = NapAlarmManager.getInstance().alarms.get(alarmIndex).time;
            alarmName = NapAlarmManager.getInstance().alarms.get(alarmIndex).name;
            repeatSetting = NapAlarmManager.getInstance().alarms.get(alarmIndex).repeatSetting;
            brightlightFadeInTime = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightFadeInTime;
            natureSoundFadeInTime = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundFadeInTime;
            vibrationFadeInTime = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationFadeInTime;
            ringtoneFadeInTime = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneFadeInTime;
            ringtoneTolerance = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneTolerance;
            ringtoneSensitivity = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneSensitivity;
            ringtoneCycles = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneCycles;
            brightlightDuration = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightDuration;
            natureSoundDuration = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundDuration;
            vibrationDuration = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationDuration;
            ringtoneDuration = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneDuration;
            vibrationTolerance = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationTolerance;
            vibrationSensitivity = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationSensitivity;
            vibrationCycles = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationCycles;
            brightlightOffset = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightOffset;
            natureSoundOffset = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundOffset;
            vibrationOffset = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationOffset;
            ringtoneOffset = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneOffset;
            natureSoundTolerance = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundTolerance;
            natureSoundSensitivity = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundSensitivity;
            natureSoundCycles = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundCycles;
            brightlightBasis = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightBasis;
            natureSoundBasis = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundBasis;
            vibrationBasis = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationBasis;
            ringtoneBasis = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneBasis;
            brightlightTolerance = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightTolerance;
            brightlightSensitivity = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightSensitivity;
            brightlightCycles = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightCycles;
            brightlightOn = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightOn;
            natureSoundOn = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundOn;
            vibrationOn = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationOn;
            ringtoneOn = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneOn;
            brightlightSound = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightSound;
            brightlightBrightness = NapAlarmManager.getInstance().alarms.get(alarmIndex).brightlightBrightness;
            natureSoundName = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundName;
            natureSoundVolume = NapAlarmManager.getInstance().alarms.get(alarmIndex).natureSoundVolume;
            vibrationOnSeconds = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationOnSeconds;
            vibrationOffSeconds = NapAlarmManager.getInstance().alarms.get(alarmIndex).vibrationOffSeconds;
            ringtoneSound = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneSound;
            ringtoneVolume = NapAlarmManager.getInstance().alarms.get(alarmIndex).ringtoneVolume;

            // Fade-in values are shown with the localized minute and second abbreviations, e.g. 90
            // becomes 1, min, 30, sec.
            brightlightFadeInText.setText(String.format("%d %s : %d %s", splitTime(brightlightFadeInTime, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(brightlightFadeInTime, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            natureSoundFadeInText.setText(String.format("%d %s : %d %s", splitTime(natureSoundFadeInTime, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(natureSoundFadeInTime, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            vibrationFadeInText.setText(String.format("%d %s : %d %s", splitTime(vibrationFadeInTime, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(vibrationFadeInTime, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            ringtoneFadeInText.setText(String.format("%d %s : %d %s", splitTime(ringtoneFadeInTime, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(ringtoneFadeInTime, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            // A stored duration of 9999 selects the not-limited resource string; any other value,
            // including 0, is shown as minutes and seconds.
            brightlightDurationText.setText(brightlightDuration == 9999
                    ? getResources().getString(R.string.new_alarm_duration_not_limited)
                    : String.format("%d %s : %d %s", splitTime(brightlightDuration, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(brightlightDuration, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            natureSoundDurationText.setText(natureSoundDuration == 9999
                    ? getResources().getString(R.string.new_alarm_duration_not_limited)
                    : String.format("%d %s : %d %s", splitTime(natureSoundDuration, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(natureSoundDuration, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            vibrationDurationText.setText(vibrationDuration == 9999
                    ? getResources().getString(R.string.new_alarm_duration_not_limited)
                    : String.format("%d %s : %d %s", splitTime(vibrationDuration, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(vibrationDuration, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            ringtoneDurationText.setText(ringtoneDuration == 9999
                    ? getResources().getString(R.string.new_alarm_duration_not_limited)
                    : String.format("%d %s : %d %s", splitTime(ringtoneDuration, "not_offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(ringtoneDuration, "not_offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            // Offsets use the same 30-centred sign rule as in onActivityResult, e.g. 27 shows "-0
            // min : 30 sec" with localized abbreviations.
            brightlightOffsetText.setText(String.format("%s%d %s : %d %s", brightlightOffset < 30 ? "-" : brightlightOffset == 30 ? "" : "+", splitTime(brightlightOffset, "offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(brightlightOffset, "offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            natureSoundOffsetText.setText(String.format("%s%d %s : %d %s", natureSoundOffset < 30 ? "-" : natureSoundOffset == 30 ? "" : "+", splitTime(natureSoundOffset, "offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(natureSoundOffset, "offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            vibrationOffsetText.setText(String.format("%s%d %s : %d %s", vibrationOffset < 30 ? "-" : vibrationOffset == 30 ? "" : "+", splitTime(vibrationOffset, "offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(vibrationOffset, "offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            ringtoneOffsetText.setText(String.format("%s%d %s : %d %s", ringtoneOffset < 30 ? "-" : ringtoneOffset == 30 ? "" : "+", splitTime(ringtoneOffset, "offset").first,
                    getResources().getString(R.string.str_abbrev_min), splitTime(ringtoneOffset, "offset").second,
                    getResources().getString(R.string.str_abbrev_sec)));
            // The raw basis keys are shown first. The setBasisText calls after the branch replace
            // them with labels when they are one of the four known keys.
            brightlightBasisText.setText(brightlightBasis);
            natureSoundBasisText.setText(natureSoundBasis);
            vibrationBasisText.setText(vibrationBasis);
            ringtoneBasisText.setText(ringtoneBasis);
            // The power and always switches and their labels follow the stored 1/0 flags.
            powerSwitch.setChecked(powerOn == 1);
            powerSwitchText.setText(powerOn == 1 ? R.string.switch_state_on : R.string.switch_state_off);
            alwaysSwitch.setChecked(alwaysOn == 1);
            alwaysSwitchText.setText(alwaysOn == 1 ? R.string.switch_state_on : R.string.switch_state_off);
            // Each section switch is checked from its flag, and setSectionVisible then shows or
            // hides that section's rows and writes its On/Off label to match.
            brightlightSwitch.setChecked(brightlightOn == 1);
            natureSoundSwitch.setChecked(natureSoundOn == 1);
            vibrationSwitch.setChecked(vibrationOn == 1);
            ringtoneSwitch.setChecked(ringtoneOn == 1);
            setSectionVisible("brightlight", brightlightOn == 1);
            setSectionVisible("naturesound", natureSoundOn == 1);
            setSectionVisible("vibration", vibrationOn == 1);
            setSectionVisible("ringtone", ringtoneOn == 1);
        } else {
            // New alarm: the time starts at the current hour and minute, and hourMinuteToMillis
            // drops the seconds.
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            alwaysSwitch.setChecked(alwaysOn == 1);
            alwaysSwitchText.setText(alwaysOn == 1 ? R.string.switch_state_on : R.string.switch_state_off);
            // 30 is the zero offset, so splitTime(30, "offset") gives (0, 0) and no sign is shown.
            brightlightOffset = 30;
            natureSoundOffset = 30;
            vibrationOffset = 30;
            ringtoneOffset = 30;
            // Sensitivity starts at 50, the same value the basis result falls back to when it
            // omits sensitivity.
            brightlightSensitivity = 50;
            natureSoundSensitivity = 50;
            vibrationSensitivity = 50;
            ringtoneSensitivity = 50;
            // The nature sound name starts as the not-set string; it has no ":::" separator, so
            // the split shows all of it.
            natureSoundName = getBaseContext().getResources().getString(R.string.str_not_set);
            natureSoundText.setText(natureSoundName.split(":::", 2)[0]);
            alarmTimeMillis = hourMinuteToMillis(hour, minute);
            alarmName = getResources().getString(R.string.str_not_set);
            // This string matches the "every day" branch of describeRepeat.
            repeatSetting = "every day";
            // The fade-in texts show zero, matching the fields, which keep their default of 0
            // here.
            brightlightFadeInText.setText(String.format("%d %s : %d %s", 0,
                    getResources().getString(R.string.str_abbrev_min), 0,
                    getResources().getString(R.string.str_abbrev_sec)));
            natureSoundFadeInText.setText(String.format("%d %s : %d %s", 0,
                    getResources().getString(R.string.str_abbrev_min), 0,
                    getResources().getString(R.string.str_abbrev_sec)));
            vibrationFadeInText.setText(String.format("%d %s : %d %s", 0,
                    getResources().getString(R.string.str_abbrev_min), 0,
                    getResources().getString(R.string.str_abbrev_sec)));
            ringtoneFadeInText.setText(String.format("%d %s : %d %s", 0,
                    getResources().getString(R.string.str_abbrev_min), 0,
                    getResources().getString(R.string.str_abbrev_sec)));
            // On for 1 second and off for 5; the off value differs from its field default of 1.
            vibrationOnSeconds = 1;
            vibrationOffSeconds = 5;
        }

        // Rendering shared by both branches. A limit of 2 splits only at the first ":::", so
        // element 0 is the title; a value without the separator is shown whole.
        ringtoneText.setText(ringtoneSound.split(":::", 2)[0]);
        ringtoneVolumeText.setText(String.format("%d%%", ringtoneVolume));
        vibrationText.setText(String.format("%d %s", vibrationOnSeconds,
                getResources().getString(R.string.str_abbrev_sec)));
        vibrationIntensityText.setText(String.format("%d %s", vibrationOffSeconds,
                getResources().getString(R.string.str_abbrev_sec)));
        natureSoundText.setText(natureSoundName.split(":::", 2)[0]);
        natureSoundVolumeText.setText(String.format("%d%%", natureSoundVolume));
        brightlightText.setText(brightlightSound.split(":::", 2)[0]);
        brightlightBrightnessText.setText(String.format("%d%%", brightlightBrightness));
        // timeFormat was chosen above, so this shows the alarm's clock time in the device's 12- or
        // 24-hour style.
        timeText.setText(timeFormat.format(alarmTimeMillis));
        nameText.setText(alarmName);
        repeatText.setText(describeRepeat(getBaseContext(), repeatSetting));
        // Maps each basis key to its localized label. In the edit branch this replaces the raw key
        // written there; other keys leave the text unchanged.
        setBasisText(ringtoneBasisText, ringtoneBasis);
        setBasisText(brightlightBasisText, brightlightBasis);
        setBasisText(vibrationBasisText, vibrationBasis);
        setBasisText(natureSoundBasisText, natureSoundBasis);

        // The general rows time, label and repeat are looked up only here, each with its own
        // editing listener built with this activity.
        timeSettingLayout = (LinearLayout) findViewById(R.id.LinearLayoutTimeSetting);
        timeSettingLayout.setOnClickListener(new TimestampPickerListener(this));
        alarmLabelLayout = (LinearLayout) findViewById(R.id.LinearLayoutAlarmLabel);
        alarmLabelLayout.setOnClickListener(new LabelEditListener(this));
        repeatLayout = (LinearLayout) findViewById(R.id.LinearLayoutRepeat);
        repeatLayout.setOnClickListener(new RepeatEditListener(this));
        powerOnLayout = (LinearLayout) findViewById(R.id.LinearLayoutPowerOn);
        powerOnLayout.setOnClickListener(new PrimarySwitchToggleListener(this));
        alwaysLayout = (LinearLayout) findViewById(R.id.LinearLayoutAlways);
        alwaysLayout.setOnClickListener(new SecondarySwitchToggleListener(this));
        // Section switch rows get toggle listeners, and selection and level rows get picker
        // listeners; every one of them receives this activity.
        brightlightSwitchLayout.setOnClickListener(new BrightLightToggleListener(this));
        brightlightScreenLayout.setOnClickListener(new ImagePickClickListener(this));
        brightlightBrightnessLayout.setOnClickListener(new BrightnessDialogClickListener(this));
        natureSoundSwitchLayout.setOnClickListener(new NatureSoundToggleListener(this));
        natureSoundSelectionLayout.setOnClickListener(new SoundPickClickListener(this));
        vibrationSwitchLayout.setOnClickListener(new VibrationToggleListener(this));
        vibrationSchemeLayout.setOnClickListener(new VibrationPulseClickListener(this));
        vibrationIntensityLayout.setOnClickListener(new VibrationPauseClickListener(this));
        ringtoneSwitchLayout.setOnClickListener(new RingtoneToggleListener(this));
        ringtoneTuneLayout.setOnClickListener(new AudioPickClickListener(this));
        ringtoneVolumeLayout.setOnClickListener(new RingtoneClickListener(this));
        natureSoundVolumeLayout.setOnClickListener(new NatureSoundPickListener(this));
        // Fade-in, duration, offset and basis rows get one listener class per section, numbered
        // First to Fourth in the order bright light, nature sound, vibration, ringtone.
        brightlightFadeInLayout.setOnClickListener(new FirstFadeInTimeListener(this));
        natureSoundFadeInLayout.setOnClickListener(new SecondFadeInTimeListener(this));
        vibrationFadeInLayout.setOnClickListener(new ThirdFadeInTimeListener(this));
        ringtoneFadeInLayout.setOnClickListener(new FourthFadeInTimeListener(this));
        brightlightDurationLayout.setOnClickListener(new FirstDurationListener(this));
        natureSoundDurationLayout.setOnClickListener(new SecondDurationListener(this));
        vibrationDurationLayout.setOnClickListener(new ThirdDurationListener(this));
        ringtoneDurationLayout.setOnClickListener(new FourthDurationListener(this));
        brightlightOffsetLayout.setOnClickListener(new FirstOffsetListener(this));
        natureSoundOffsetLayout.setOnClickListener(new SecondOffsetListener(this));
        vibrationOffsetLayout.setOnClickListener(new ThirdOffsetListener(this));
        ringtoneOffsetLayout.setOnClickListener(new FourthOffsetListener(this));
        brightlightBasisLayout.setOnClickListener(new FirstBasisListener(this));
        natureSoundBasisLayout.setOnClickListener(new SecondBasisListener(this));
        vibrationBasisLayout.setOnClickListener(new ThirdBasisListener(this));
        ringtoneBasisLayout.setOnClickListener(new FourthBasisListener(this));
    }
}
