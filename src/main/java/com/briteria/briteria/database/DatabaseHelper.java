/*
 * Stores the app's nights, sleep sessions, dreams, daytime activities and alarms in one SQLite
 * database, and gives each recorded session its own movement table. The database is created by
 * name at runtime, and a SleepDataOverview row points at that table through its table_name column.
 * Callers share one instance from getInstance, and most public methods are synchronized, so their
 * reads and writes run one at a time on that monitor. Reader methods turn cursor rows into entity
 * objects and convert creation timestamps with timestampMillis. Some writes depend on order:
 * updateStartTime and updateFinishTime act on the newest SleepDataOverview row and share start and
 * end values with NapAlarmManager, and updateNightOverview changes nothing until
 * insertNightIfAbsent has created that date's row.
 */
package com.briteria.briteria.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.database.columns.TableColumns;
import com.briteria.briteria.entity.AlarmSettings;
import com.briteria.briteria.entity.DreamComparator;
import com.briteria.briteria.entity.ItemRecord;
import com.briteria.briteria.entity.NapRecord;
import com.briteria.briteria.entity.SoundTrack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Opens and manages the database through SQLiteOpenHelper, which calls onCreate the first time the
 * file is opened and onUpgrade when the version passed to the constructor goes above the stored
 * one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the single helper that getInstance hands out; it stays null until the first call and
     * then keeps that helper for the life of the process.
     */
    private static DatabaseHelper instance = null;

    /**
     * Static synchronized, so the class monitor guards the null check and the construction
     * together; two threads calling at once still get the same helper, and every synchronized
     * instance method therefore locks the same object.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so the singleton holds no reference to the
            // possibly shorter-lived context the caller passed in.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        // Names the database file and fixes the schema version at 1 with the default cursor
        // factory; raising this number makes the framework call onUpgrade on devices that already
        // have the file.
        super(context, "sleepData.db", null, 1);
    }

    /**
     * Runs only when the database file is first created, so changing these statements later has no
     * effect on existing installs unless onUpgrade handles it. Every table gets an AUTOINCREMENT
     * id and a timestamp column filled by CURRENT_TIMESTAMP, which timestampMillis reads as UTC
     * text.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // One row per night, found by its date_of_night text; include_night starts at 1, and
        // insertNightIfAbsent sets number_of_naps to 1 when it inserts.
        db.execSQL("CREATE TABLE NightOverview (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,date_of_night TEXT,include_night INTEGER DEFAULT 1,number_of_naps INTEGER,number_of_cycles INTEGER,night_sleep_duration INTEGER,number_of_dreams_recalled INTEGER,title TEXT,day_comment TEXT,daytime_activities_that_day TEXT,sleep_cycle_onsets_and_times TEXT,time_in_deep_sleep_per_night INTEGER,time_spent_in_light_sleep INTEGER,time_spent_in_rem_sleep INTEGER);");
        // One row per recorded session; table_name names the per-session movement table, and the
        // start, finish and duration columns hold epoch milliseconds written by updateStartTime
        // and updateFinishTime.
        db.execSQL("CREATE TABLE SleepDataOverview (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,table_name TEXT,title TEXT,comment TEXT,date_of_creation TEXT,cycle_onsets TEXT,cur_cycle_onsets TEXT,number INTEGER,start_time INTEGER,finish_time INTEGER,sleep_duration INTEGER,asleep_duration INTEGER,preview_data TEXT,deep_sleep_duration INTEGER,rem_sleep_duration INTEGER,light_sleep_duration INTEGER,time_to_fall_asleep INTEGER,number_of_cycles INTEGER,sleep_refreshment INTEGER,time_making_sounds INTEGER,time_making_sounds_in_percent INTEGER,number_of_dreams INTEGER,attempted_lucidity INTEGER,lucidity_methods_attempted TEXT,attempt_successful INTEGER,wbtb_wake_time INTEGER);");
        db.execSQL("CREATE TABLE Activities (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,daytime_activities_type INTEGER,daytime_activities_name TEXT,daytime_activity_description TEXT,daytime_activities_triggering_keywords TEXT,daytime_activity_icon TEXT,daytime_activity_default_duration INTEGER);");
        db.execSQL("CREATE TABLE Dreams (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,dream_nap_id INTEGER,dream_association INTEGER,dream_title TEXT,dream_report TEXT,subjective_dream_duration INTEGER,dream_sketch TEXT,lucidity_dild_trigger TEXT,lucidity INTEGER,dream_recall INTEGER,dream_vividness INTEGER,dream_control INTEGER,dream_signs TEXT,dream_pleasantness INTEGER,lucidity_method INTEGER,lucid INTEGER,lucidity_goals_achievements TEXT);");
        db.execSQL("CREATE TABLE Dreamsigns (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,dream_sign_name TEXT,dream_sign_description TEXT,dream_sign_category INTEGER,dream_sign_pleasantness INTEGER,dream_sign_frequency INTEGER,dream_sign_lucidity_trigger INTEGER,dream_sign_KEYWORDS TEXT,dream_sign_icon TEXT,dream_sign_correlation_with_activities INTEGER);");
        db.execSQL("CREATE TABLE LucidityGoals (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,lucidity_achievement_titled TEXT,lucidity_achievement_description TEXT,lucidity_achievement_difficulty INTEGER,lucidity_achievement_timestamp INTEGER,lucidity_achievement_aspiration_timestamp INTEGER,lucidity_achievement_priority INTEGER,achieved_in_nap_id INTEGER,lucidity_achievements_attempts INTEGER);");
        db.execSQL("CREATE TABLE LucidityMethods (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,lucidity_method_name TEXT,lucidity_has_wbtb INTEGER,lucidity_difficulty INTEGER);");
        db.execSQL("CREATE TABLE Statistics (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,time_span_considered INTEGER,average_max_value INTEGER,average_min_value INTEGER,most_frequent_dream_signs TEXT,average_deep_sleep_per night INTEGER,average_amount_of_sleep_per_night INTEGER,average_time_making_sounds_in_percent INTEGER);");
        // Alarm rows; each of the four outputs (naturesound, brightlight, ringtone, vibration) has
        // the same group of switch, fade, duration, level, offset, basis, tolerance, sensitivity
        // and cycles columns, which insertWecker, updateWecker and getWeckers map one to one.
        db.execSQL("CREATE TABLE Wecker (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,description TEXT,waking_time INTEGER,waking_state INTEGER,always INTEGER,weekdays TEXT,waking_date TEXT,repetition TEXT,timer INTEGER,naturesound_switch INTEGER,naturesound_fade_in_duration INTEGER,naturesound_duration INTEGER,naturesound_volume INTEGER,naturesound TEXT,naturesound_offset INTEGER,naturesound_basis TEXT,naturesound_tolerance INTEGER,naturesound_sensitivity INTEGER,naturesound_cycles TEXT,brightlight_switch INTEGER,brightlight_fade_in_duration INTEGER,brightlight_duration INTEGER,brightlight_brightness INTEGER,brightlight TEXT,brightlight_offset INTEGER,brightlight_basis TEXT,brightlight_tolerance INTEGER,brightlight_sensitivity INTEGER,brightlight_cycles TEXT,ringtone_switch INTEGER,ringtone_fade_in_duration INTEGER,ringtone_duration INTEGER,ringtone_volume INTEGER,ringtone TEXT,ringtone_offset INTEGER,ringtone_basis TEXT,ringtone_tolerance INTEGER,ringtone_sensitivity INTEGER,ringtone_cycles TEXT,vibration_switch INTEGER,vibration_fade_in_duration INTEGER,vibration_duration INTEGER,vibration_intensity INTEGER,vibration_type INTEGER,vibration_offset INTEGER,vibration_basis TEXT,vibration_tolerance INTEGER,vibration_sensitivity INTEGER,vibration_cycles TEXT);");
    }

    /**
     * The schema is at version 1, so the framework has no reason to call this yet; as written it
     * changes nothing for any version pair.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    // an id of -1 deletes the most recent row of the table
    public final synchronized void deleteRow(final String table_name, final long id) {
        // Starts from the given id. In the -1 case it reads the id of the highest-id row, ordered
        // by id descending and limited to one, so the loop runs at most once; on an empty table
        // the id stays -1 and the delete then matches no row unless one carries that id.
        long last_inserted = id;
        if (id == -1) {
            final Cursor shortCursor2 = getWritableDatabase().query(false, table_name, TableColumns.SLEEP_DATA_COLUMNS, null, null, null, null, "id DESC", "1");
            while (shortCursor2.moveToNext()) {
                last_inserted = shortCursor2.getLong(shortCursor2.getColumnIndex("id"));
            }
            shortCursor2.close();
        }
        // SQLite cannot bind a table name as a parameter, so the name is placed into the text. The
        // two-character marker is replaced first, because replacing the single "?" first would
        // turn "??" into two copies of the id.
        String sql = "DELETE FROM ?? WHERE id = ?";
        sql = sql.replace("??", table_name);
        // Example: table "Dreams" and id 7 give "DELETE FROM Dreams WHERE id = 7"; the id enters
        // as decimal text rather than as a bound value.
        sql = sql.replace("?", String.valueOf(last_inserted));

        // The statement is compiled for one execution and closed right after, so no compiled
        // statement outlives the call.
        final SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Renames a table in place with ALTER TABLE; rows and columns move with it, but a
     * SleepDataOverview row still holding the old name in table_name is not changed by this call.
     */
    public final synchronized void renameTable(final String table_name, final String new_table_name) {
        // Same marker order as deleteRow: "??" becomes the old name before the remaining "?"
        // becomes the new name, so "a" and "b" give "ALTER TABLE a RENAME TO b;".
        String sql = "ALTER TABLE ?? RENAME TO ?;";
        sql = sql.replace("??", table_name);
        sql = sql.replace("?", new_table_name);
        getWritableDatabase().execSQL(sql);
    }

    /**
     * IF EXISTS makes dropping an absent table a no-op instead of an error, so this can run on a
     * name whose movement table was never created.
     */
    public final synchronized void dropTable(final String table_name) {
        String sql = "DROP TABLE IF EXISTS ?";
        sql = sql.replace("?", table_name);
        getWritableDatabase().execSQL(sql);
    }


    /**
     * Deletes every row but keeps the table and its columns, so the table can be refilled at once;
     * saveMovements relies on this before it writes a fresh series.
     */
    private synchronized void clearTable(final String table_name) {
        String sql = "DELETE FROM ?";
        sql = sql.replace("?", table_name);
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Returns true when sqlite_master has any schema object whose tbl_name equals the argument.
     * That covers the table itself and its indexes, and a view of that name also counts; DISTINCT
     * collapses a table and its indexes into one row.
     */
    public final synchronized boolean tableExists(final String table_name) {
        final String qry = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // Unlike the DDL helpers, this binds the name as a parameter because it is compared as a
        // value here, not used as an identifier; String.valueOf turns a null name into the text
        // "null".
        final Cursor shortCursor = getWritableDatabase().rawQuery(qry, new String[]{String.valueOf(table_name)});
        if (shortCursor != null) {

            // The row count alone decides the answer; the cursor is closed on both branches before
            // returning.
            if (shortCursor.getCount() > 0) {
                shortCursor.close();
                return true;
            }
            shortCursor.close();
        }
        return false;
    }

    /**
     * Creates the movement table for one session. A plain CREATE TABLE raises an error if the name
     * is already taken, so callers that may repeat a name check tableExists first.
     */
    public final synchronized void createMovementTable(final String table_name) {
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid alias and SQLite
        // assigns the next value on each insert; getMovements sorts by it to return samples in
        // insertion order.
        String sql = "CREATE TABLE ? (id INTEGER PRIMARY KEY,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,movement DOUBLE);";
        sql = sql.replace("?", table_name);
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Not synchronized itself; saveMovements calls it while holding the helper's monitor, but a
     * direct caller gets no such guard. Each call compiles, runs and closes its own insert, and
     * each insert commits on its own.
     */
    public final void insertMovement(final float movement, final String table_name) {

        String sql = "INSERT INTO ?? (movement) VALUES(?)";
        // Only the two-character marker is replaced here, leaving the single "?" as a real bound
        // parameter for the value.
        sql = sql.replace("??", table_name);

        final SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
        // The float is widened to double for binding and stored in the DOUBLE column.
        statement.bindDouble(1, movement);
        statement.executeInsert();
        statement.close();
    }

    // cycle onsets of the latest session that finished within the last three hours
    public final synchronized String getCycleOnsets(long now) {
        // 10800000 ms is three hours. The window excludes both ends, so a session finishing
        // exactly at now or exactly three hours earlier is skipped. Among matching rows only the
        // highest id is returned, so the loop adds at most one value.
        final Cursor sessionCursor = getWritableDatabase().query(false, "SleepDataOverview", TableColumns.SLEEP_DATA_COLUMNS, "finish_time > " + (now - 10800000L) + " AND finish_time < " + now, null, null, null, "id DESC", "1");
        // Starts empty so that no matching session, or a matching session with NULL cycle_onsets,
        // both return "" rather than null.
        String onsets = "";
        while (sessionCursor.moveToNext()) {
            if (sessionCursor.getString(sessionCursor.getColumnIndex("cycle_onsets")) != null)
                onsets += sessionCursor.getString(sessionCursor.getColumnIndex("cycle_onsets"));
        }
        sessionCursor.close();
        return onsets;
    }


    /**
     * Removes one alarm by its bound id; an id that matches no row deletes nothing and raises no
     * error.
     */
    public final synchronized void deleteWecker(final long wecker_id) {
        final SQLiteStatement statement;

        statement = getWritableDatabase().compileStatement("DELETE FROM Wecker WHERE id = ?");
        statement.bindLong(1, wecker_id);
        statement.executeUpdateDelete();
        statement.close();
    }


/**
 * Removes one activity by bound id; other tables are not touched, so rows elsewhere that refer to
 * it keep their values.
 */
public final synchronized void deleteActivity(final long activity_id) {
    final SQLiteStatement statement;

    statement = getWritableDatabase().compileStatement("DELETE FROM Activities WHERE id = ?");
    statement.bindLong(1, activity_id);
    statement.executeUpdateDelete();
    statement.close();
}

/**
 * Removes one dream by bound id; nothing else is changed.
 */
public final synchronized void deleteDream(final long dream_id) {
    final SQLiteStatement statement;

    statement = getWritableDatabase().compileStatement("DELETE FROM Dreams WHERE id = ?");
    statement.bindLong(1, dream_id);
    statement.executeUpdateDelete();
    statement.close();
}

    /**
     * Rewrites the night summary for the row whose date_of_night equals the given text. If no row
     * has that date the update matches nothing, so insertNightIfAbsent must have created the row
     * first.
     */
    public final synchronized void updateNightOverview(final String date_of_night, final int naps, final int cycles, final String onsets, final long asleep_duration, final long light_sleep_duration, final long deep_sleep_duration, final long rem_sleep_duration, final int dreams_recalled) {
        final SQLiteStatement statement;
        String wave_data_points = onsets;
        // bindString rejects null, so a null onsets value is stored as an empty string instead of
        // making the bind fail.
        if (wave_data_points == null) wave_data_points = "";
        // The nine placeholders are bound by position below, so the SQL column order and the bind
        // indexes must change together.
        statement = getWritableDatabase().compileStatement("UPDATE NightOverview SET sleep_cycle_onsets_and_times = ?, number_of_cycles = ?, night_sleep_duration = ?, time_spent_in_light_sleep = ?, time_in_deep_sleep_per_night = ?, time_spent_in_rem_sleep = ?, number_of_dreams_recalled = ?, number_of_naps = ? WHERE date_of_night = ?");
        statement.bindString(1, wave_data_points);
        statement.bindLong(2, cycles);
        statement.bindLong(3, asleep_duration);
        statement.bindLong(4, light_sleep_duration);
        statement.bindLong(5, deep_sleep_duration);
        statement.bindLong(6, rem_sleep_duration);
        statement.bindLong(7, dreams_recalled);
        statement.bindLong(8, naps);
        // date_of_night is not declared unique, so if several rows share the date every one of
        // them receives these values.
        statement.bindString(9, date_of_night);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Overwrites every stored setting of one alarm in a single statement; all String arguments
     * must be non-null because bindString rejects null.
     */
    public final synchronized void updateWecker(final long alarm_id, final String description, final long alarm_time, final String repetition, final int ask_for_mood, final int partner_sync, final int brightlight_active, final String brightlight_color, final int brightlight_volume, final int brightlight_fade, final int brightlight_duration, final int brightlight_offset, final String brightlight_offset_base, final int brightlight_min_cycle_time, final int brightlight_max_cycle_time, final String brightlight_accepted_cycles, final int naturesound_active, final String sound_name, final int sound_volume, final int sound_fade, final int sound_duration, final int sound_offset, final String sound_offset_base, final int sound_min_cycle_time, final int sound_max_cycle_time, final String sound_accepted_cycles, final int vibration_active, final int vibration_pattern_type, final int vibration_intensity, final int vibration_fade, final int vibration_duration, final int vibration_offset, final String vibration_offset_base, final int vibration_min_cycle_time, final int vibration_max_cycle_time, final String vibration_accepted_cycles, final int ringtone_active, final String ringtone_name, final int ringtone_volume, final int ringtone_fade, final int ringtone_duration, final int ringtone_offset, final String ringtone_offset_base, final int ringtone_min_cycle_time, final int ringtone_max_cycle_time, final String ringtone_accepted_cycles) {
        final SQLiteStatement statement;

        // The SQL has 46 placeholders: 45 settings and then the id in the WHERE clause, each bound
        // by position below.
        statement = getWritableDatabase().compileStatement("UPDATE Wecker SET description = ? ," +
                "waking_time = ? ," +
                "repetition = ? ," +
                "waking_state = ? ," +
                "always = ? ," +
                "brightlight_switch = ? ," +
                "brightlight = ? ," +
                "brightlight_brightness = ? ," +
                "brightlight_fade_in_duration = ? ," +
                "brightlight_duration = ? ," +
                "brightlight_offset = ? ," +
                "brightlight_basis = ? ," +
                "brightlight_tolerance = ? ," +
                "brightlight_sensitivity = ? ," +
                "brightlight_cycles = ? ," +
                "naturesound_switch = ? ," +
                "naturesound = ? ," +
                "naturesound_volume = ? ," +
                "naturesound_fade_in_duration = ? ," +
                "naturesound_duration = ? ," +
                "naturesound_offset = ? ," +
                "naturesound_basis = ? ," +
                "naturesound_tolerance = ? ," +
                "naturesound_sensitivity = ? ," +
                "naturesound_cycles = ? ," +
                "vibration_switch = ? ," +
                "vibration_type = ? ," +
                "vibration_intensity = ? ," +
                "vibration_fade_in_duration = ? ," +
                "vibration_duration = ? ," +
                "vibration_offset = ? ," +
                "vibration_basis = ? ," +
                "vibration_tolerance = ? ," +
                "vibration_sensitivity = ? ," +
                "vibration_cycles = ? ," +
                "ringtone_switch = ? ," +
                "ringtone = ? ," +
                "ringtone_volume = ? ," +
                "ringtone_fade_in_duration = ? ," +
                "ringtone_duration = ? ," +
                "ringtone_offset = ? ," +
                "ringtone_basis = ? ," +
                "ringtone_tolerance = ? ," +
                "ringtone_sensitivity = ? ," +
                "ringtone_cycles = ? WHERE id = ?");
        statement.bindString(1, description);
        statement.bindLong(2, alarm_time);
        statement.bindString(3, repetition);
        // ask_for_mood is written to the waking_state column, and partner_sync at the next index
        // to the always column; getWeckers reads them back from the same columns.
        statement.bindLong(4, ask_for_mood);
        // Inside each output group the index order is switch, name or color, level, fade,
        // duration, offset, basis, min cycle time into tolerance, max cycle time into sensitivity,
        // and cycles, repeated for brightlight, naturesound, vibration and ringtone.
        statement.bindLong(5, partner_sync);
        statement.bindLong(6, brightlight_active);
        statement.bindString(7, brightlight_color);
        // brightlight_volume goes into the brightlight_brightness column and brightlight_color
        // into the brightlight column, the same mapping getWeckers uses when reading.
        statement.bindLong(8, brightlight_volume);
        statement.bindLong(9, brightlight_fade);
        statement.bindLong(10, brightlight_duration);
        statement.bindLong(11, brightlight_offset);
        statement.bindString(12, brightlight_offset_base);
        statement.bindLong(13, brightlight_min_cycle_time);
        statement.bindLong(14, brightlight_max_cycle_time);
        statement.bindString(15, brightlight_accepted_cycles);
        statement.bindLong(16, naturesound_active);
        statement.bindString(17, sound_name);
        statement.bindLong(18, sound_volume);
        statement.bindLong(19, sound_fade);
        statement.bindLong(20, sound_duration);
        statement.bindLong(21, sound_offset);
        statement.bindString(22, sound_offset_base);
        statement.bindLong(23, sound_min_cycle_time);
        statement.bindLong(24, sound_max_cycle_time);
        statement.bindString(25, sound_accepted_cycles);
        statement.bindLong(26, vibration_active);
        statement.bindLong(27, vibration_pattern_type);
        statement.bindLong(28, vibration_intensity);
        statement.bindLong(29, vibration_fade);
        statement.bindLong(30, vibration_duration);
        statement.bindLong(31, vibration_offset);
        statement.bindString(32, vibration_offset_base);
        statement.bindLong(33, vibration_min_cycle_time);
        statement.bindLong(34, vibration_max_cycle_time);
        statement.bindString(35, vibration_accepted_cycles);
        statement.bindLong(36, ringtone_active);
        statement.bindString(37, ringtone_name);
        statement.bindLong(38, ringtone_volume);
        statement.bindLong(39, ringtone_fade);
        statement.bindLong(40, ringtone_duration);
        statement.bindLong(41, ringtone_offset);
        statement.bindString(42, ringtone_offset_base);
        statement.bindLong(43, ringtone_min_cycle_time);
        statement.bindLong(44, ringtone_max_cycle_time);
        statement.bindString(45, ringtone_accepted_cycles);
        // Index 46 is the id for the WHERE clause; an id with no row updates nothing.
        statement.bindLong(46, alarm_id);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Overwrites one dream's editable fields by id; is_lucid lands in the lucidity column, while
     * the lucidity_method and lucid columns are left untouched.
     */
    public final synchronized void updateDream(final long dream_id, final long dream_nap_id, final String title, final String dream_text, final String dream_sketch, final String dream_signs, final String lucidity_dild_trigger, final int dream_duration, final int is_lucid, final int dream_recall, final int dream_vividness, final int dream_control, final int dream_pleasantness, final long dream_association) {
        final SQLiteStatement statement;

        // Fourteen placeholders: thirteen values in SQL column order, then the id; the bind
        // indexes below follow that order exactly.
        statement = getWritableDatabase().compileStatement("UPDATE Dreams SET dream_nap_id = ?, dream_title = ?, dream_report = ?, dream_sketch = ?, dream_signs = ?, lucidity_dild_trigger = ?, subjective_dream_duration = ?, lucidity = ?, dream_recall = ?, dream_vividness = ?, dream_control = ?, dream_pleasantness = ?, dream_association = ? WHERE id = ?");
        statement.bindLong(1, dream_nap_id);
        statement.bindString(2, title);
        statement.bindString(3, dream_text);
        statement.bindString(4, dream_sketch);
        statement.bindString(5, dream_signs);
        statement.bindString(6, lucidity_dild_trigger);
        statement.bindLong(7, dream_duration);
        statement.bindLong(8, is_lucid);
        statement.bindLong(9, dream_recall);
        statement.bindLong(10, dream_vividness);
        statement.bindLong(11, dream_control);
        statement.bindLong(12, dream_pleasantness);
        statement.bindLong(13, dream_association);
        statement.bindLong(14, dream_id);
        statement.executeUpdateDelete();
        statement.close();
    }


/**
 * Changes only the nap link of one dream and leaves every other field as it was.
 */
public final synchronized void updateDreamNapId(final long dream_id, final long dream_nap_id) {
    final SQLiteStatement statement;

    statement = getWritableDatabase().compileStatement("UPDATE Dreams SET dream_nap_id = ? WHERE id = ?");
    statement.bindLong(1, dream_nap_id);
    statement.bindLong(2, dream_id);
    statement.executeUpdateDelete();
    statement.close();
}

/**
 * Sets only the include_night flag of one night by id; rows start at 1 from the column default.
 */
public final synchronized void updateNightInclude(final long night_id, final int include_night) {
    final SQLiteStatement statement;

    statement = getWritableDatabase().compileStatement("UPDATE NightOverview SET include_night = ? WHERE id = ?");
    statement.bindLong(1, include_night);
    statement.bindLong(2, night_id);
    statement.executeUpdateDelete();
    statement.close();
}


    // durations are computed on whole minutes
    public final synchronized void updateFinishTime(final long ms) {
        // Acts on the highest-id session, so it targets the session most recently inserted by
        // insertSleepSession; the limit of one keeps the loop to a single pass, and an empty table
        // writes nothing.
        final Cursor c = getWritableDatabase().query(false, "SleepDataOverview", TableColumns.SLEEP_DATA_COLUMNS, null, null, null, null, "id DESC", "1");
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            // The start comes from NapAlarmManager's shared state, not from this table, so that
            // value must be set before this runs.
            long start_time = NapAlarmManager.getInstance().startTime;
            // Both times are cut down to whole minutes before subtracting. Example: start 125000
            // becomes 120000, end 3725000 becomes 3720000, duration 3600000.
            final long duration = ms - ms % 60000 - (start_time - start_time % 60000);
            // The computed duration, not the end time, is stored in the manager's endTime field,
            // so readers of that field get a span in milliseconds.
            NapAlarmManager.getInstance().endTime = duration;
            SQLiteStatement statement = getWritableDatabase().compileStatement("UPDATE SleepDataOverview SET finish_time = ? ,sleep_duration = ? WHERE id = ?");
            // finish_time keeps the exact millisecond value passed in, while sleep_duration holds
            // the minute-truncated span.
            statement.bindLong(1, ms);
            statement.bindLong(2, duration);
            statement.bindLong(3, id);
            statement.executeUpdateDelete();
            statement.close();
        }
        c.close();
    }

/**
 * Same newest-row target and whole-minute duration as updateFinishTime, but here ms is the end
 * point of the span and the start_time column receives NapAlarmManager's startTime rather than ms.
 */
public final synchronized void updateStartTime(final long ms) {
    final Cursor c = getWritableDatabase().query(false, "SleepDataOverview", TableColumns.SLEEP_DATA_COLUMNS, null, null, null, null, "id DESC", "1");
    while (c.moveToNext()) {
        int id = c.getInt(c.getColumnIndex("id"));
        long start_time = NapAlarmManager.getInstance().startTime;
        // Example: manager start 90000 and ms 1830000 give 1800000 minus 60000, a duration of
        // 1740000.
        final long duration = ms - ms % 60000 - (start_time - start_time % 60000);
        NapAlarmManager.getInstance().endTime = duration;
        SQLiteStatement statement = getWritableDatabase().compileStatement("UPDATE SleepDataOverview SET start_time = ? ,sleep_duration = ? WHERE id = ?");
        // The value written to start_time is the manager's startTime read above; the ms argument
        // appears only in the duration.
        statement.bindLong(1, start_time);
        statement.bindLong(2, duration);
        statement.bindLong(3, id);
        statement.executeUpdateDelete();
        statement.close();
    }
    c.close();
}

    /**
     * Changes only waking_time for one alarm; getWeckers orders by this column, so the alarm's
     * place in that list can move.
     */
    public final synchronized void updateWakingTime(final long wecker_id, final long ms) {
        final SQLiteStatement statement;
        statement = getWritableDatabase().compileStatement("UPDATE Wecker SET waking_time = ? WHERE id = ?");
        statement.bindLong(1, ms);
        statement.bindLong(2, wecker_id);
        statement.executeUpdateDelete();
        statement.close();
    }


/**
 * Replaces the activity text of the night whose date_of_night equals today; with no such row
 * nothing changes, and every row sharing the date is updated.
 */
public final synchronized void updateDaytimeActivities(final String today, final String daytime_activities) {
    final SQLiteStatement statement;
    statement = getWritableDatabase().compileStatement("UPDATE NightOverview SET daytime_activities_that_day = ? WHERE date_of_night = ?");
    statement.bindString(1, daytime_activities);
    statement.bindString(2, today);
    statement.executeUpdateDelete();
    statement.close();
}

/**
 * Writes ask_for_mood into the waking_state column, the same column insertWecker and updateWecker
 * use for it.
 */
public final synchronized void updateWakingState(final long wecker_id, final int ask_for_mood) {
    final SQLiteStatement statement;
    statement = getWritableDatabase().compileStatement("UPDATE Wecker SET waking_state = ? WHERE id = ?");
    statement.bindLong(1, ask_for_mood);
    statement.bindLong(2, wecker_id);
    statement.executeUpdateDelete();
    statement.close();
}

// a session id of -1 targets the oldest of the six most recent sessions
public final synchronized void updateSleepNumber(int session_number, long session_id, String session_name) {
    // Reads up to six rows newest first and keeps the last id the loop sees, which is the sixth
    // newest. With fewer than six rows it is the oldest row, and with none the id stays -1 and the
    // update matches no row unless one carries that id.
    if (session_id == -1) {
        final Cursor shortCursor2 = getWritableDatabase().query(false, "SleepDataOverview", TableColumns.SLEEP_DATA_COLUMNS, null, null, null, null, "id DESC", "6");
        while (shortCursor2.moveToNext()) {
            session_id = shortCursor2.getLong(shortCursor2.getColumnIndex("id"));
        }
        shortCursor2.close();

    }
    final SQLiteStatement statement;
    // Sets both the session number and the table_name link, so later updateSleepSession calls by
    // name find this row under the new name.
    statement = getWritableDatabase().compileStatement("UPDATE SleepDataOverview SET number = ? ,table_name = ? WHERE id = ?");
    statement.bindLong(1, session_number);
    statement.bindString(2, session_name);
    statement.bindLong(3, session_id);
    statement.executeUpdateDelete();
    statement.close();
}


/**
 * Adds one alarm row with the same column mapping and bind order as updateWecker minus the
 * trailing id. The new row id from executeInsert is not returned, so callers find the row again
 * through getWeckers.
 */
public final synchronized void insertWecker(final String description, final long alarm_time, final String repetition, final int ask_for_mood, final int partner_sync, final int brightlight_active, final String brightlight_color, final int brightlight_volume, final int brightlight_fade, final int brightlight_duration, final int brightlight_offset, final String brightlight_offset_base, final int brightlight_min_cycle_time, final int brightlight_max_cycle_time, final String brightlight_accepted_cycles, final int naturesound_active, final String sound_name, final int sound_volume, final int sound_fade, final int sound_duration, final int sound_offset, final String sound_offset_base, final int sound_min_cycle_time, final int sound_max_cycle_time, final String sound_accepted_cycles, final int vibration_active, final int vibration_pattern_type, final int vibration_intensity, final int vibration_fade, final int vibration_duration, final int vibration_offset, final String vibration_offset_base, final int vibration_min_cycle_time, final int vibration_max_cycle_time, final String vibration_accepted_cycles, final int ringtone_active, final String ringtone_name, final int ringtone_volume, final int ringtone_fade, final int ringtone_duration, final int ringtone_offset, final String ringtone_offset_base, final int ringtone_min_cycle_time, final int ringtone_max_cycle_time, final String ringtone_accepted_cycles) {
    final SQLiteStatement statement;

    // 45 columns and 45 placeholders; adding a column means changing the list, a placeholder and a
    // bind index together. weekdays, waking_date and timer are not written here.
    statement = getWritableDatabase().compileStatement("INSERT INTO Wecker (description,waking_time,repetition, waking_state, always, brightlight_switch, brightlight, brightlight_brightness, brightlight_fade_in_duration, brightlight_duration, brightlight_offset, brightlight_basis, brightlight_tolerance, brightlight_sensitivity, brightlight_cycles, naturesound_switch, naturesound, naturesound_volume, naturesound_fade_in_duration, naturesound_duration, naturesound_offset, naturesound_basis, naturesound_tolerance, naturesound_sensitivity, naturesound_cycles, vibration_switch, vibration_type, vibration_intensity, vibration_fade_in_duration, vibration_duration, vibration_offset, vibration_basis, vibration_tolerance, vibration_sensitivity, vibration_cycles, ringtone_switch, ringtone, ringtone_volume, ringtone_fade_in_duration, ringtone_duration, ringtone_offset, ringtone_basis, ringtone_tolerance, ringtone_sensitivity, ringtone_cycles) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    statement.bindString(1, description);
    statement.bindLong(2, alarm_time);
    statement.bindString(3, repetition);
    statement.bindLong(4, ask_for_mood);
    statement.bindLong(5, partner_sync);
    statement.bindLong(6, brightlight_active);
    statement.bindString(7, brightlight_color);
    statement.bindLong(8, brightlight_volume);
    statement.bindLong(9, brightlight_fade);
    statement.bindLong(10, brightlight_duration);
    statement.bindLong(11, brightlight_offset);
    statement.bindString(12, brightlight_offset_base);
    statement.bindLong(13, brightlight_min_cycle_time);
    statement.bindLong(14, brightlight_max_cycle_time);
    statement.bindString(15, brightlight_accepted_cycles);
    statement.bindLong(16, naturesound_active);
    statement.bindString(17, sound_name);
    statement.bindLong(18, sound_volume);
    statement.bindLong(19, sound_fade);
    statement.bindLong(20, sound_duration);
    statement.bindLong(21, sound_offset);
    statement.bindString(22, sound_offset_base);
    statement.bindLong(23, sound_min_cycle_time);
    statement.bindLong(24, sound_max_cycle_time);
    statement.bindString(25, sound_accepted_cycles);
    statement.bindLong(26, vibration_active);
    statement.bindLong(27, vibration_pattern_type);
    statement.bindLong(28, vibration_intensity);
    statement.bindLong(29, vibration_fade);
    statement.bindLong(30, vibration_duration);
    statement.bindLong(31, vibration_offset);
    statement.bindString(32, vibration_offset_base);
    statement.bindLong(33, vibration_min_cycle_time);
    statement.bindLong(34, vibration_max_cycle_time);
    statement.bindString(35, vibration_accepted_cycles);
    statement.bindLong(36, ringtone_active);
    statement.bindString(37, ringtone_name);
    statement.bindLong(38, ringtone_volume);
    statement.bindLong(39, ringtone_fade);
    statement.bindLong(40, ringtone_duration);
    statement.bindLong(41, ringtone_offset);
    statement.bindString(42, ringtone_offset_base);
    statement.bindLong(43, ringtone_min_cycle_time);
    statement.bindLong(44, ringtone_max_cycle_time);
    statement.bindString(45, ringtone_accepted_cycles);
    // Columns not named in the insert take their defaults: a new id, the current UTC timestamp,
    // and NULL for weekdays, waking_date and timer.
    statement.executeInsert();
    statement.close();
}

    /**
     * Creates the overview row for a session; table_name should match the movement table made with
     * createMovementTable. Durations and onsets stay NULL until updateStartTime, updateFinishTime
     * and updateSleepSession fill them.
     */
    public final synchronized void insertSleepSession(final String table_name, final String date_of_creation, final int naps, final long sleep_start, final long sleep_finish) {
        final SQLiteStatement statement;
        statement = getWritableDatabase().compileStatement("INSERT INTO SleepDataOverview (table_name,date_of_creation,number,start_time,finish_time) VALUES(?,?,?,?,?)");
        statement.bindString(1, table_name);
        statement.bindString(2, date_of_creation);
        statement.bindLong(3, naps);
        statement.bindLong(4, sleep_start);
        statement.bindLong(5, sleep_finish);
        statement.executeInsert();
        statement.close();
    }

    /**
     * Matches rows by table_name rather than id, so the name must already be set by
     * insertSleepSession or updateSleepNumber, and every row sharing that name gets the same
     * values.
     */
    public final synchronized void updateSleepSession(final String table_name, final String cycle_onsets, final String cur_cycle_onsets, final long asleep_duration, final long rem_sleep_duration, final long light_sleep_duration, final long deep_sleep_duration) {
        final SQLiteStatement statement;
        // Bind order is not the order of the method parameters: rem, light, deep are written in
        // that order, while the parameter list ends with light and then deep.
        statement = getWritableDatabase().compileStatement("UPDATE SleepDataOverview SET cycle_onsets = ?, cur_cycle_onsets =?, asleep_duration = ?, rem_sleep_duration = ?, light_sleep_duration = ?, deep_sleep_duration = ? WHERE table_name = ?");
        statement.bindString(1, cycle_onsets);
        statement.bindString(2, cur_cycle_onsets);
        statement.bindLong(3, asleep_duration);
        statement.bindLong(4, rem_sleep_duration);
        statement.bindLong(5, light_sleep_duration);
        statement.bindLong(6, deep_sleep_duration);
        statement.bindString(7, table_name);
        statement.executeUpdateDelete();
        statement.close();
    }

    /**
     * Replaces a movement table's contents: it empties the table, then inserts each sample in list
     * order, so getMovements later returns them in the same order. Failures are swallowed per
     * step, so a missing table leaves nothing written and no error reaches the caller.
     */
    public final synchronized void saveMovements(String tableName, ArrayList<Float> movements) {
        try {
            // Clearing first keeps a repeated save from appending a second copy of the series
            // after the first.
            clearTable(tableName);
        } catch (final Exception e) {}
            // movements.size() is outside any try block, so a null list throws to the caller.
            for (int int_i = 0; int_i < movements.size(); int_i++) {
                try {
                    // Each sample is unboxed to float here, so a null element throws inside the
                    // try and is skipped while later samples are still inserted.
                    insertMovement(movements.get(int_i), tableName);
                } catch (final Exception e2) { }
        }
    }

/** The row's timestamp, which its CURRENT_TIMESTAMP default fills as UTC text "yyyy-MM-dd HH:mm:ss", in epoch milliseconds. */
private static long timestampMillis(final Cursor cursor) {
    // A new formatter per call means no formatter state is shared between threads calling the
    // readers.
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    // CURRENT_TIMESTAMP writes UTC, so parsing in UTC keeps the epoch value independent of the
    // device's zone: "1970-01-01 00:01:00" gives 60000.
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
        return format.parse(cursor.getString(cursor.getColumnIndex("timestamp"))).getTime();
    } catch (final ParseException e) {
        // Text that does not match the pattern yields 0 rather than an exception, so one malformed
        // row does not stop the surrounding read loop.
        return 0;
    }
}

/**
 * Returns every activity, longest default duration first. The method holds the instance monitor
 * and also takes the class monitor inside, so it also excludes code that locks
 * DatabaseHelper.class, such as getInstance.
 */
public final synchronized ArrayList<ItemRecord> getActivities() {
    synchronized (DatabaseHelper.class) {
        final ArrayList<ItemRecord> activities = new ArrayList<ItemRecord>();
        // A null limit returns all rows; ties in default duration come back in whatever order
        // SQLite yields.
        final Cursor shortCursor = getWritableDatabase().query(false, "Activities", TableColumns.DAYTIME_ACTIVITY_COLUMNS, null, null, null, null, "daytime_activity_default_duration DESC", null);
        while (shortCursor.moveToNext()) {
            long _id = shortCursor.getLong(shortCursor.getColumnIndex("id"));
            long activity_timestamp = timestampMillis(shortCursor);
            int activity_type = shortCursor.getInt(shortCursor.getColumnIndex("daytime_activities_type"));
            String activity_name = shortCursor.getString(shortCursor.getColumnIndex("daytime_activities_name"));
            String activity_description = shortCursor.getString(shortCursor.getColumnIndex("daytime_activity_description"));
            String activity_icon = shortCursor.getString(shortCursor.getColumnIndex("daytime_activity_icon"));
            String activity_keywords = shortCursor.getString(shortCursor.getColumnIndex("daytime_activities_triggering_keywords"));
            int activity_duration = shortCursor.getInt(shortCursor.getColumnIndex("daytime_activity_default_duration"));
            // Argument order follows the ItemRecord constructor, which is icon before keywords,
            // the reverse of the read order above.
            ItemRecord activity = new ItemRecord(_id, activity_timestamp, activity_type, activity_name, activity_description, activity_icon, activity_keywords, activity_duration);
            activities.add(activity);
        }
        shortCursor.close();
        return activities;
    }
}


    /**
     * Adds one activity; all four String arguments must be non-null for bindString. The new id is
     * not returned, so getActivities is the way to find the row.
     */
    public final synchronized void insertActivity(final int act_type, final String act_name, final String act_desc, final String act_keywords, final String act_icon, final int act_duration) {
    final SQLiteStatement statement;
        statement = getWritableDatabase().compileStatement("INSERT INTO Activities (daytime_activities_type,daytime_activities_name,daytime_activity_description, daytime_activities_triggering_keywords, daytime_activity_icon, daytime_activity_default_duration) VALUES(?,?,?,?,?,?)");
        statement.bindLong(1, act_type);
        statement.bindString(2, act_name);
        statement.bindString(3, act_desc);
        statement.bindString(4, act_keywords);
        statement.bindString(5, act_icon);
        statement.bindLong(6, act_duration);
    statement.executeInsert();
    statement.close();
}

/**
 * Overwrites all six editable fields of one activity by id with the same column order as
 * insertActivity; an unknown id updates nothing.
 */
public final synchronized void updateActivity(long activity_id, int act_type, String act_name, String act_desc, String act_keywords, String act_icon, int act_duration) {
    final SQLiteStatement statement;
    statement = getWritableDatabase().compileStatement("UPDATE Activities SET daytime_activities_type = ? ,daytime_activities_name = ? ,daytime_activity_description = ? ,daytime_activities_triggering_keywords = ? ,daytime_activity_icon = ? ,daytime_activity_default_duration = ? WHERE id = ?");
    statement.bindLong(1, act_type);
    statement.bindString(2, act_name);
    statement.bindString(3, act_desc);
    statement.bindString(4, act_keywords);
    statement.bindString(5, act_icon);
    statement.bindLong(6, act_duration);
    statement.bindLong(7, activity_id);
    statement.executeUpdateDelete();
    statement.close();
}

/**
 * Changes only the default duration, which is the sort key of getActivities, so the activity may
 * move in that list.
 */
public final synchronized void updateActivityDuration(final long activity_id, final int act_duration) {
    final SQLiteStatement statement;
    statement = getWritableDatabase().compileStatement("UPDATE Activities SET daytime_activity_default_duration = ? WHERE id = ?");
    statement.bindLong(1, act_duration);
    statement.bindLong(2, activity_id);
    statement.executeUpdateDelete();
    statement.close();
}

    /**
     * Returns all alarms ordered by waking_time ascending, so the earliest stored time comes
     * first.
     */
    public final synchronized ArrayList<AlarmSettings> getWeckers() {
        final ArrayList<AlarmSettings> alarms = new ArrayList<AlarmSettings>();
        final Cursor shortCursor = getWritableDatabase().query(false, "Wecker", TableColumns.ALARM_COLUMNS, null, null, null, null, "waking_time ASC", null);
        while (shortCursor.moveToNext()) {
            long _id = shortCursor.getLong(shortCursor.getColumnIndex("id"));
            long alarm_timestamp = timestampMillis(shortCursor);
            String description = shortCursor.getString(shortCursor.getColumnIndex("description"));
            long alarm_time = shortCursor.getLong(shortCursor.getColumnIndex("waking_time"));
            // Reads back the column pairings that insertWecker and updateWecker write:
            // waking_state for ask_for_mood, always for partner_sync, tolerance for each min cycle
            // time and sensitivity for each max cycle time.
            int ask_for_mood = shortCursor.getInt(shortCursor.getColumnIndex("waking_state"));
            int partner_sync = shortCursor.getInt(shortCursor.getColumnIndex("always"));
            // weekdays, waking_date and timer are not written by insertWecker or updateWecker, so
            // rows created by those methods read back null, null and 0 here.
            String weekdays = shortCursor.getString(shortCursor.getColumnIndex("weekdays"));
            String date_of_alarm = shortCursor.getString(shortCursor.getColumnIndex("waking_date"));
            String repetition = shortCursor.getString(shortCursor.getColumnIndex("repetition"));
            int timer = shortCursor.getInt(shortCursor.getColumnIndex("timer"));
            int naturesound_active = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_switch"));
            int sound_offset = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_offset"));
            String sound_offset_base = shortCursor.getString(shortCursor.getColumnIndex("naturesound_basis"));
            int sound_fade = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_fade_in_duration"));
            int sound_duration = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_duration"));
            int sound_volume = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_volume"));
            String sound_name = shortCursor.getString(shortCursor.getColumnIndex("naturesound"));
            int sound_min_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_tolerance"));
            int sound_max_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("naturesound_sensitivity"));
            String sound_accepted_cycles = shortCursor.getString(shortCursor.getColumnIndex("naturesound_cycles"));
            int brightlight_active = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_switch"));
            int brightlight_offset = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_offset"));
            String brightlight_offset_base = shortCursor.getString(shortCursor.getColumnIndex("brightlight_basis"));
            int brightlight_fade = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_fade_in_duration"));
            int brightlight_duration = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_duration"));
            int brightlight_volume = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_brightness"));
            String brightlight_color = shortCursor.getString(shortCursor.getColumnIndex("brightlight"));
            int brightlight_min_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_tolerance"));
            int brightlight_max_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("brightlight_sensitivity"));
            String brightlight_accepted_cycles = shortCursor.getString(shortCursor.getColumnIndex("brightlight_cycles"));
            int ringtone_active = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_switch"));
            int ringtone_offset = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_offset"));
            String ringtone_offset_base = shortCursor.getString(shortCursor.getColumnIndex("ringtone_basis"));
            int ringtone_fade = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_fade_in_duration"));
            int ringtone_duration = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_duration"));
            int ringtone_volume = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_volume"));
            String ringtone_name = shortCursor.getString(shortCursor.getColumnIndex("ringtone"));
            int ringtone_min_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_tolerance"));
            int ringtone_max_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("ringtone_sensitivity"));
            String ringtone_accepted_cycles = shortCursor.getString(shortCursor.getColumnIndex("ringtone_cycles"));
            int vibration_active = shortCursor.getInt(shortCursor.getColumnIndex("vibration_switch"));
            int vibration_offset = shortCursor.getInt(shortCursor.getColumnIndex("vibration_offset"));
            String vibration_offset_base = shortCursor.getString(shortCursor.getColumnIndex("vibration_basis"));
            int vibration_fade = shortCursor.getInt(shortCursor.getColumnIndex("vibration_fade_in_duration"));
            int vibration_duration = shortCursor.getInt(shortCursor.getColumnIndex("vibration_duration"));
            int vibration_intensity = shortCursor.getInt(shortCursor.getColumnIndex("vibration_intensity"));
            int vibration_pattern_type = shortCursor.getInt(shortCursor.getColumnIndex("vibration_type"));
            int vibration_min_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("vibration_tolerance"));
            int vibration_max_cycle_time = shortCursor.getInt(shortCursor.getColumnIndex("vibration_sensitivity"));
            String vibration_accepted_cycles = shortCursor.getString(shortCursor.getColumnIndex("vibration_cycles"));
            // The AlarmSettings constructor takes each output group as offset, basis, fade,
            // duration, level, name, min, max, cycles, and groups the outputs naturesound,
            // brightlight, ringtone, vibration; this differs from the bind order in insertWecker,
            // so each position must match the constructor and not the SQL.
            AlarmSettings an_alarm = new AlarmSettings(_id, alarm_timestamp, description, alarm_time, ask_for_mood, partner_sync, weekdays, date_of_alarm, repetition, timer, naturesound_active, sound_offset, sound_offset_base, sound_fade, sound_duration, sound_volume, sound_name, sound_min_cycle_time, sound_max_cycle_time, sound_accepted_cycles, brightlight_active, brightlight_offset, brightlight_offset_base, brightlight_fade, brightlight_duration, brightlight_volume, brightlight_color, brightlight_min_cycle_time, brightlight_max_cycle_time, brightlight_accepted_cycles, ringtone_active, ringtone_offset, ringtone_offset_base, ringtone_fade, ringtone_duration, ringtone_volume, ringtone_name, ringtone_min_cycle_time, ringtone_max_cycle_time, ringtone_accepted_cycles, vibration_active, vibration_offset, vibration_offset_base, vibration_fade, vibration_duration, vibration_intensity, vibration_pattern_type, vibration_min_cycle_time, vibration_max_cycle_time, vibration_accepted_cycles);
            alarms.add(an_alarm);
        }
        shortCursor.close();
        return alarms;
    }

    /**
     * Creates the night row for a date only if none exists, so updateNightOverview and
     * updateDaytimeActivities have a row to target. The check and the insert both run under the
     * instance monitor, so two callers through the shared helper cannot both pass the check.
     */
    public final synchronized void insertNightIfAbsent(final String today, final String daytime_activities) {
        // The date is bound as a selection argument; String.valueOf turns a null date into the
        // text "null".
        final Cursor shortCursor = getWritableDatabase().query(false, "NightOverview", TableColumns.NIGHT_SUMMARY_COLUMNS,
                "date_of_night = ?",
                new String[]{String.valueOf(today)}, null, null, "id",
                null);
        //check if the night already exists
        boolean absent = true;
        // One row is enough to know the date is present, so the loop stops after the first.
        while (shortCursor.moveToNext()) {
            absent = false;
            break;
        }
        shortCursor.close();
        if (absent) {
            final SQLiteStatement statement;

            // Only three columns are set; include_night takes its default of 1 and the remaining
            // counts and durations stay NULL until updateNightOverview.
            statement = getWritableDatabase().compileStatement("INSERT INTO NightOverview (date_of_night,number_of_naps,daytime_activities_that_day) VALUES(?,?,?)");
            statement.bindString(1, today);
            // A new night starts with one nap recorded.
            statement.bindLong(2, 1);
            statement.bindString(3, daytime_activities);
            statement.executeInsert();
            statement.close();
        }
    }

    /**
     * Adds a dream with the same column order as updateDream minus the id; String arguments must
     * be non-null for bindString, and lucidity_method and lucid are left NULL.
     */
    public final synchronized void insertDream(long dream_nap_id, final String title, final String dream_text, final String dream_sketch, final String dream_signs, final String lucidity_dild_trigger, final int dream_duration, final int is_lucid, final int dream_recall, final int dream_vividness, final int dream_control, final int dream_pleasantness, final long dream_association) {
        final SQLiteStatement statement = getWritableDatabase().compileStatement("INSERT INTO Dreams (dream_nap_id,dream_title,dream_report,dream_sketch,dream_signs,lucidity_dild_trigger,subjective_dream_duration,lucidity,dream_recall,dream_vividness,dream_control,dream_pleasantness,dream_association) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
        statement.bindLong(1, dream_nap_id);
        statement.bindString(2, title);
        statement.bindString(3, dream_text);
        statement.bindString(4, dream_sketch);
        statement.bindString(5, dream_signs);
        statement.bindString(6, lucidity_dild_trigger);
        statement.bindLong(7, dream_duration);
        statement.bindLong(8, is_lucid);
        statement.bindLong(9, dream_recall);
        statement.bindLong(10, dream_vividness);
        statement.bindLong(11, dream_control);
        statement.bindLong(12, dream_pleasantness);
        statement.bindLong(13, dream_association);
        statement.executeInsert();
        statement.close();
    }

/**
 * Returns all dreams newest first by id, converting each creation timestamp to epoch milliseconds.
 */
public final synchronized ArrayList<DreamComparator> getDreams() {
    final ArrayList<DreamComparator> dreams = new ArrayList<DreamComparator>();
    final Cursor shortCursor = getWritableDatabase().query(false, "Dreams", TableColumns.DREAM_COLUMNS, null, null, null, null, "id DESC", null);
    while (shortCursor.moveToNext()) {
        long id = shortCursor.getLong(shortCursor.getColumnIndex("id"));
        long dream_timestamp = timestampMillis(shortCursor);
        long dream_nap_id = shortCursor.getLong(shortCursor.getColumnIndex("dream_nap_id"));
        String title = shortCursor.getString(shortCursor.getColumnIndex("dream_title"));
        String dream_text = shortCursor.getString(shortCursor.getColumnIndex("dream_report"));
        int dream_duration = shortCursor.getInt(shortCursor.getColumnIndex("subjective_dream_duration"));
        String dream_sketch = shortCursor.getString(shortCursor.getColumnIndex("dream_sketch"));
        String lucidity_dild_trigger = shortCursor.getString(shortCursor.getColumnIndex("lucidity_dild_trigger"));
        int is_lucid = shortCursor.getInt(shortCursor.getColumnIndex("lucidity"));
        int dream_recall = shortCursor.getInt(shortCursor.getColumnIndex("dream_recall"));
        int dream_vividness = shortCursor.getInt(shortCursor.getColumnIndex("dream_vividness"));
        int dream_control = shortCursor.getInt(shortCursor.getColumnIndex("dream_control"));
        String dream_signs = shortCursor.getString(shortCursor.getColumnIndex("dream_signs"));
        int dream_pleasantness = shortCursor.getInt(shortCursor.getColumnIndex("dream_pleasantness"));
        int lucidity_method = shortCursor.getInt(shortCursor.getColumnIndex("lucidity_method"));
        // lucidity_method and lucid are not set by insertDream or updateDream, so for rows written
        // by those methods both read as 0 here.
        final int is_lucid_method = shortCursor.getInt(shortCursor.getColumnIndex("lucid"));
        shortCursor.getString(shortCursor.getColumnIndex("lucidity_goals_achievements"));
        long dream_association = shortCursor.getLong(shortCursor.getColumnIndex("dream_association"));
        DreamComparator dream = new DreamComparator(id, dream_timestamp, dream_nap_id, title, dream_text, dream_duration, dream_sketch, lucidity_dild_trigger, is_lucid, dream_recall, dream_vividness, dream_control, dream_signs, dream_pleasantness, lucidity_method, is_lucid_method, dream_association);
        dreams.add(dream);
    }
    shortCursor.close();
    return dreams;
}

/**
 * Returns every night newest first by id.
 */
public final synchronized ArrayList<NapRecord> getNightOverviews() {
    final ArrayList<NapRecord> nights = new ArrayList<NapRecord>();

    final Cursor shortCursor = getWritableDatabase().query(false, "NightOverview", TableColumns.NIGHT_SUMMARY_COLUMNS, null, null, null, null, "id DESC", null);
    while (shortCursor.moveToNext()) {
        long id = shortCursor.getLong(shortCursor.getColumnIndex("id"));
        // Unlike the other readers, the night's creation timestamp is passed on as the raw UTC
        // text, not converted by timestampMillis.
        String night_overview_timestamp = shortCursor.getString(shortCursor.getColumnIndex("timestamp"));
        String date_of_night = shortCursor.getString(shortCursor.getColumnIndex("date_of_night"));
        int include_night = shortCursor.getInt(shortCursor.getColumnIndex("include_night"));
        long night_sleep_duration = shortCursor.getLong(shortCursor.getColumnIndex("night_sleep_duration"));
        int number_of_naps = shortCursor.getInt(shortCursor.getColumnIndex("number_of_naps"));
        int number_of_dreams_recalled = shortCursor.getInt(shortCursor.getColumnIndex("number_of_dreams_recalled"));
        String title = shortCursor.getString(shortCursor.getColumnIndex("title"));
        String day_comment = shortCursor.getString(shortCursor.getColumnIndex("day_comment"));
        String daytime_activities_that_day = shortCursor.getString(shortCursor.getColumnIndex("daytime_activities_that_day"));
        String sleep_cycle_onsets_and_times = shortCursor.getString(shortCursor.getColumnIndex("sleep_cycle_onsets_and_times"));
        long time_in_deep_sleep_per_night = shortCursor.getLong(shortCursor.getColumnIndex("time_in_deep_sleep_per_night"));
        long time_spent_in_light_sleep = shortCursor.getLong(shortCursor.getColumnIndex("time_spent_in_light_sleep"));
        long time_spent_in_rem_sleep = shortCursor.getLong(shortCursor.getColumnIndex("time_spent_in_rem_sleep"));
        int number_of_cycles = shortCursor.getInt(shortCursor.getColumnIndex("number_of_cycles"));
        NapRecord nap = new NapRecord(id, night_overview_timestamp, date_of_night, include_night, night_sleep_duration, number_of_naps, number_of_dreams_recalled, title, day_comment, daytime_activities_that_day, sleep_cycle_onsets_and_times, time_in_deep_sleep_per_night, time_spent_in_light_sleep, time_spent_in_rem_sleep, number_of_cycles);

        nights.add(nap);
    }
    shortCursor.close();
    return nights;
}

    /**
     * Returns all session overview rows newest first; the movement samples themselves stay in
     * their per-session tables and are read with getMovements using table_name.
     */
    public final synchronized ArrayList<SoundTrack> getSleepSessions() {
        final ArrayList<SoundTrack> sessions = new ArrayList<SoundTrack>();

        final Cursor shortCursor = getWritableDatabase().query(false, "SleepDataOverview", TableColumns.SLEEP_DATA_COLUMNS, null, null, null, null, "id DESC, number DESC", null);
        while (shortCursor.moveToNext()) {
            String table_name = shortCursor.getString(shortCursor.getColumnIndex("table_name"));
            String title = shortCursor.getString(shortCursor.getColumnIndex("title"));
            String table_comment = shortCursor.getString(shortCursor.getColumnIndex("comment"));
            String date_of_creation = shortCursor.getString(shortCursor.getColumnIndex("date_of_creation"));
            String cycle_onsets = shortCursor.getString(shortCursor.getColumnIndex("cycle_onsets"));
            String cur_cycle_onsets = shortCursor.getString(shortCursor.getColumnIndex("cur_cycle_onsets"));
            int number = shortCursor.getInt(shortCursor.getColumnIndex("number"));
            long sleep_start = shortCursor.getLong(shortCursor.getColumnIndex("start_time"));
            long sleep_finish = shortCursor.getLong(shortCursor.getColumnIndex("finish_time"));
            long sleep_duration = shortCursor.getLong(shortCursor.getColumnIndex("sleep_duration"));
            // The row id is passed to SoundTrack as data_row_id, after the timing fields, matching
            // the constructor's position for it.
            long data_row_id = shortCursor.getLong(shortCursor.getColumnIndex("id"));
            long asleep_duration = shortCursor.getLong(shortCursor.getColumnIndex("asleep_duration"));
            long rem_sleep_duration = shortCursor.getLong(shortCursor.getColumnIndex("rem_sleep_duration"));
            long light_sleep_duration = shortCursor.getLong(shortCursor.getColumnIndex("light_sleep_duration"));
            long deep_sleep_duration = shortCursor.getLong(shortCursor.getColumnIndex("deep_sleep_duration"));
            SoundTrack session = new SoundTrack(table_name, title, table_comment, date_of_creation, cycle_onsets, cur_cycle_onsets, number, sleep_start, sleep_finish, sleep_duration, data_row_id, asleep_duration, rem_sleep_duration, light_sleep_duration, deep_sleep_duration);
            sessions.add(session);
        }
        shortCursor.close();
        return sessions;
    }

    /**
     * Returns the samples of one movement table in id order, which is insertion order; a missing
     * table makes the query throw to the caller.
     */
    public final synchronized ArrayList<Short> getMovements(String tableName) {
        final ArrayList<Short> movements = new ArrayList<Short>();

        final Cursor shortCursor = getWritableDatabase().query(false, tableName, TableColumns.MOVEMENT_COLUMNS, null, null, null, null, "id", null);
        while (shortCursor.moveToNext()) {
            // Each stored double is read back through getShort, so callers receive a short value
            // rather than the float originally passed to saveMovements.
            short movement = shortCursor.getShort(shortCursor.getColumnIndex("movement"));
            movements.add(movement);
        }
        shortCursor.close();
        return movements;
    }
}
