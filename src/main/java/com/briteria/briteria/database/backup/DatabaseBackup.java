/*
 * Copies the app's SQLite database file to and from a BriteRia folder on external storage and
 * reports the outcome in a long Toast. Both directions look up the database name through
 * DatabaseHelper, close the helper so the file is complete on disk, then copy it with
 * FileChannel.transferFrom. One shared instance is kept, and its static context is replaced on
 * every getInstance call. The failed flag is reset before each copy and read right after it.
 */
package com.briteria.briteria.database.backup;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class DatabaseBackup {
    private static DatabaseBackup instance = null;
    /**
     * Replaced on each getInstance call; both copy methods read it.
     */
    private static Context context = null;

    private String databaseName = "";
    /**
     * Set only when opening or copying throws an IOException; selects which Toast message is
     * shown.
     */
    boolean failed;

    private DatabaseBackup() {
        failed = false;
    }

    /**
     * Stores the application context rather than the one passed in, so the static field does not
     * keep a short-lived activity alive.
     */
    public static synchronized DatabaseBackup getInstance(Context newContext) {
        if (instance == null)
            instance = new DatabaseBackup();
        context = newContext.getApplicationContext();
        return instance;
    }

    public final void exportDatabase() {
        databaseName = DatabaseHelper.getInstance(context).getDatabaseName();
        File backupDir = new File(Environment.getExternalStorageDirectory() + "/BriteRia");
        // The mkdir result is ignored; if the folder cannot be made, opening the output stream
        // later throws and the export is reported as failed.
        if (!backupDir.exists())
            backupDir.mkdir();
        try {
            File externalDir = Environment.getExternalStorageDirectory();
            // When external storage is not writable the method returns silently, with no Toast.
            if (externalDir.canWrite()) {
                String backupPath = "/BriteRia/" + databaseName;
                // the file where the app keeps its database; closing the helper first writes
                // pending changes into it, and the next access reopens it
                File currentDb = context.getDatabasePath(databaseName);
                DatabaseHelper.getInstance(context).close();
                File backupDb = new File(externalDir, backupPath);
                FileChannel source = null;
                FileChannel destination = null;
                failed = false;
                try {
                    source = new FileInputStream(currentDb).getChannel();
                    destination = new FileOutputStream(backupDb).getChannel();
                    // Copies the whole source from position zero; source.size() is read once
                    // before the copy starts.
                    destination.transferFrom(source, 0L, source.size());
                } catch (IOException e) {
                    // An exception thrown while closing a channel is not caught here; it reaches
                    // the outer catch and its text is shown instead of the failure message.
                    failed = true;
                } finally {
                    // the destination is closed even if closing the source fails
                    try {
                        if (source != null)
                            source.close();
                    } finally {
                        if (destination != null)
                            destination.close();
                    }
                }
                if (!failed)
                    Toast.makeText(context, context.getResources().getString(R.string.str_export_successful), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.str_export_failed), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any other exception, including one from closing a channel, is shown as its raw
            // toString text.
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reverse of exportDatabase: overwrites the app's database file with the backup copy. Because
     * the helper is closed first, the next DatabaseHelper access reopens the replaced file.
     */
    public final void importDatabase() {
        databaseName = DatabaseHelper.getInstance(context).getDatabaseName();
        File backupDir = new File(Environment.getExternalStorageDirectory() + "/BriteRia");
        if (!backupDir.exists())
            backupDir.mkdir();
        try {
            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir.canWrite()) {
                String backupPath = "/BriteRia/" + databaseName;
                // the file where the app keeps its database; closing the helper first writes
                // pending changes into it, and the next access reopens it
                File currentDb = context.getDatabasePath(databaseName);
                DatabaseHelper.getInstance(context).close();
                File backupDb = new File(externalDir, backupPath);
                FileChannel source = null;
                FileChannel destination = null;
                failed = false;
                try {
                    // The backup is opened before the live file. If no backup exists,
                    // FileNotFoundException is thrown before the FileOutputStream truncates the
                    // current database, so it stays intact.
                    source = new FileInputStream(backupDb).getChannel();
                    destination = new FileOutputStream(currentDb).getChannel();
                    destination.transferFrom(source, 0L, source.size());
                } catch (IOException e) {
                    failed = true;
                } finally {
                    // the destination is closed even if closing the source fails
                    try {
                        if (source != null)
                            source.close();
                    } finally {
                        if (destination != null)
                            destination.close();
                    }
                }
                // Partial copies are not detected: only an exception sets failed.
                if (!failed)
                    Toast.makeText(context, context.getResources().getString(R.string.str_import_successful), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.str_import_failed), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
