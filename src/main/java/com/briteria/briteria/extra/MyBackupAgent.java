/*
 * Backs up the "sleep" shared preferences through Android's key-value backup under the helper key
 * "prefBackup".
 */
package com.briteria.briteria.extra;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class MyBackupAgent extends BackupAgentHelper {
    @Override
    public void onCreate() {
        super.onCreate();
        addHelper("prefBackup", new SharedPreferencesBackupHelper(this, "sleep"));
    }
}
