/*
 * Turns the basis dialog's current choices into a result Intent and closes the dialog. It reads
 * the selected basis, the tolerance, the sensitivity and the seven cycle checkboxes, all held as
 * fields on DialogAlarmBasis. It also writes the cycles text back into the dialog's field before
 * putting it in the Intent.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BasisConfirmClickListener implements android.view.View.OnClickListener {

    final DialogAlarmBasis dialog;

    BasisConfirmClickListener(DialogAlarmBasis dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("basis", dialog.basis);
        // Clearing first stops a second click from piling onto old text. Each checked box then
        // adds its name plus ", ", so Last and Second give "Last, Second, " with the trailing
        // separator kept.
        dialog.cycles = "";
        dialog.cycles += dialog.lastCycleBox.isChecked() ? "Last, " : "";
        dialog.cycles += dialog.firstCycleBox.isChecked() ? "First, " : "";
        dialog.cycles += dialog.secondCycleBox.isChecked() ? "Second, " : "";
        dialog.cycles += dialog.thirdCycleBox.isChecked() ? "Third, " : "";
        dialog.cycles += dialog.fourthCycleBox.isChecked() ? "Fourth, " : "";
        dialog.cycles += dialog.fifthCycleBox.isChecked() ? "Fifth, " : "";
        dialog.cycles += dialog.sixthCycleBox.isChecked() ? "Sixth, " : "";
        // Both values go under the same "tolerance" key: minutes for "smart", hours for every
        // other basis.
        if (dialog.basis.equals("smart")) {
            i.putExtra("tolerance", dialog.toleranceMinutes);
        } else {
            i.putExtra("tolerance", dialog.toleranceHours);
        }
        i.putExtra("sensitivity", dialog.sensitivity);
        i.putExtra("cycles", dialog.cycles);
        // The result is set before finish so the calling activity receives it.
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
