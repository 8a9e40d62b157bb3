/*
 * Builds a readable repeat description from the seven weekday checkboxes and the week-parity
 * radios, then returns it under "repeat" with RESULT_OK. Day names are added in order from Monday
 * to Sunday. Two special cases replace the day list. A parity suffix is then added, except for
 * one-shot alarms.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RepeatConfirmClickListener implements android.view.View.OnClickListener {

    final DialogAlarmRepeat repeat;

    RepeatConfirmClickListener(DialogAlarmRepeat repeat) {
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View v) {
        boolean oneShot = false;
        String repeatString = "";
        repeatString += repeat.mondayCheckBox.isChecked() ? "Mo, " : "";
        repeatString += repeat.tuesdayCheckBox.isChecked() ? "Tu, " : "";
        repeatString += repeat.wednesdayCheckBox.isChecked() ? "We, " : "";
        repeatString += repeat.thursdayCheckBox.isChecked() ? "Th, " : "";
        repeatString += repeat.fridayCheckBox.isChecked() ? "Fr, " : "";
        repeatString += repeat.saturdayCheckBox.isChecked() ? "Sa, " : "";
        repeatString += repeat.sundayCheckBox.isChecked() ? "Su, " : "";
        // With no day checked the string is empty and lastIndexOf would return -1, so the guard
        // avoids substring(0, -1). Otherwise "Mo, We, " is cut to "Mo, We".
        if (!repeatString.isEmpty()) {
            repeatString = repeatString.substring(0, repeatString.lastIndexOf(","));
        }
        // When all seven days are checked, the day list is replaced by "every day".
        if (repeat.mondayCheckBox.isChecked() && repeat.tuesdayCheckBox.isChecked() && repeat.wednesdayCheckBox.isChecked() && repeat.thursdayCheckBox.isChecked()
                && repeat.fridayCheckBox.isChecked() && repeat.saturdayCheckBox.isChecked() && repeat.sundayCheckBox.isChecked()) {
            repeatString = "every day";
        } else if (!repeat.mondayCheckBox.isChecked() && !repeat.tuesdayCheckBox.isChecked() && !repeat.wednesdayCheckBox.isChecked() && !repeat.thursdayCheckBox.isChecked()
                && !repeat.fridayCheckBox.isChecked() && !repeat.saturdayCheckBox.isChecked() && !repeat.sundayCheckBox.isChecked()) {
            // When no day is checked the result is "one shot", and the flag stops a week-parity
            // suffix from being added.
            repeatString = "one shot";
            oneShot = true;
        }
        // Whenever every-week is not chosen, any state other than odd gets the even suffix. For
        // example, Monday and Friday give "Mo, Fr - even weeks only".
        if (!repeat.everyWeekRadio.isChecked() && !oneShot) {
            if (repeat.oddThisWeekRadio.isChecked()) {
                repeatString += " - odd weeks only";
            } else {
                repeatString += " - even weeks only";
            }
        }

        Intent i = new Intent();
        i.putExtra("repeat", repeatString);
        repeat.setResult(Activity.RESULT_OK, i);
        repeat.finish();
    }
}
