/*
 * Holds the column names for each app table as constant string arrays. Every array except
 * MOVEMENT_COLUMNS starts with "id" then "timestamp"; MOVEMENT_COLUMNS has only "id" and
 * "movement". Code that maps columns by position depends on the order inside each array, so new
 * names are safest added at the end.
 */
package com.briteria.briteria.database.columns;

public final class TableColumns {
    /**
     * Two columns only, with no timestamp.
     */
    public static final String[] MOVEMENT_COLUMNS = {"id", "movement"};

    /**
     * One row per recorded sleep session; it holds names for durations by sleep stage, cycle data,
     * dream counts and lucidity attempts.
     */
    public static final String[] SLEEP_DATA_COLUMNS = {"id", "timestamp", "table_name",
            "title", "comment", "date_of_creation", "cycle_onsets", "cur_cycle_onsets", "number",
            "start_time", "finish_time", "sleep_duration", "asleep_duration", "preview_data",
            "deep_sleep_duration", "rem_sleep_duration", "light_sleep_duration",
            "time_to_fall_asleep", "number_of_cycles", "sleep_refreshment",
            "time_making_sounds", "time_making_sounds_in_percent", "number_of_dreams",
            "attempted_lucidity", "lucidity_methods_attempted", "attempt_successful",
            "wbtb_wake_time"
    };

    /**
     * Each dream row has a "dream_nap_id" column next to the dream's ratings and its report.
     */
    public static final String[] DREAM_COLUMNS = {"id", "timestamp",
            "dream_nap_id", "dream_association", "dream_title", "dream_report",
            "subjective_dream_duration", "dream_sketch", "lucidity_dild_trigger",
            "lucidity", "dream_recall", "dream_vividness", "dream_control", "dream_signs",
            "dream_pleasantness", "lucidity_method", "lucid",
            "lucidity_goals_achievements"
    };

    /**
     * Per-night rollup, with counts, total durations and time per sleep stage.
     */
    public static final String[] NIGHT_SUMMARY_COLUMNS = {"id",
            "timestamp", "date_of_night", "include_night", "number_of_naps",
            "night_sleep_duration", "number_of_dreams_recalled", "title", "day_comment",
            "daytime_activities_that_day", "sleep_cycle_onsets_and_times",
            "time_in_deep_sleep_per_night", "time_spent_in_light_sleep",
            "time_spent_in_rem_sleep", "number_of_cycles"
    };

    /**
     * Aggregates over a time span, named by "time_span_considered".
     */
    public static final String[] AVERAGES_COLUMNS = {"id",
            "timestamp", "time_span_considered", "average_max_value", "average_min_value",
            "most_frequent_dream_signs", "average_deep_sleep_per night",
            "average_amount_of_sleep_per_night", "average_time_making_sounds_in_percent"
    };

    /**
     * Defines reusable daytime activities, with type, name, keywords, icon and default duration.
     */
    public static final String[] DAYTIME_ACTIVITY_COLUMNS = {"id",
            "timestamp", "daytime_activities_type", "daytime_activities_name",
            "daytime_activity_description", "daytime_activities_triggering_keywords",
            "daytime_activity_icon", "daytime_activity_default_duration"
    };

    /**
     * After the general alarm fields come four output channels: naturesound, brightlight, ringtone
     * and vibration. Each has the same ten suffixes in the same order: switch, fade_in_duration,
     * duration, a strength value (volume, brightness or intensity), the sound or type, offset,
     * basis, tolerance, sensitivity and cycles. Basis, tolerance, sensitivity and cycles share
     * their names with the extras that DialogAlarmBasis reads.
     */
    public static final String[] ALARM_COLUMNS = {"id",
            "timestamp", "description", "waking_time", "waking_state",
            "always", "weekdays", "waking_date", "repetition", "timer",
            "naturesound_switch", "naturesound_fade_in_duration", "naturesound_duration",
            "naturesound_volume", "naturesound", "naturesound_offset",
            "naturesound_basis", "naturesound_tolerance", "naturesound_sensitivity",
            "naturesound_cycles", "brightlight_switch", "brightlight_fade_in_duration",
            "brightlight_duration", "brightlight_brightness", "brightlight",
            "brightlight_offset", "brightlight_basis", "brightlight_tolerance",
            "brightlight_sensitivity", "brightlight_cycles", "ringtone_switch",
            "ringtone_fade_in_duration", "ringtone_duration", "ringtone_volume",
            "ringtone", "ringtone_offset", "ringtone_basis", "ringtone_tolerance",
            "ringtone_sensitivity", "ringtone_cycles", "vibration_switch",
            "vibration_fade_in_duration", "vibration_duration", "vibration_intensity",
            "vibration_type", "vibration_offset", "vibration_basis",
            "vibration_tolerance", "vibration_sensitivity", "vibration_cycles"
    };
}
