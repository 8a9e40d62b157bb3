/*
 * Positive-button handler for the export confirmation dialog built by MenuItemSelectListener; it
 * reaches the activity through its owner and runs DatabaseBackup.exportDatabase.
 */
package com.briteria.briteria.activities;

import android.content.DialogInterface;

import com.briteria.briteria.database.backup.DatabaseBackup;

final class ExportConfirmListener implements DialogInterface.OnClickListener {
    final MenuItemSelectListener owner;

    ExportConfirmListener(MenuItemSelectListener mis) {
        owner = mis;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        DatabaseBackup.getInstance(owner.activity).exportDatabase();
    }
}
