/*
 * Holds the full configuration of one alarm: identity and schedule fields, then four parallel
 * groups for nature sound, brightlight, ringtone and vibration. Each group has an on flag, an
 * offset with a basis string, a fade-in time, a duration, a tolerance, a sensitivity and a cycles
 * string, plus one value of its own such as volume, brightness or vibration seconds. The
 * constructor copies its arguments field by field and replaces a zero duration with 9999.
 */
package com.briteria.briteria.entity;

/** The Class AlarmSettings. */
public final class AlarmSettings {
	public static int sizeFactor = 358;
	public static int offsetFactor = 282;
	public static int seedFactor = 9576;

	/** The id. */
	public long id;
	/**
	 * timestamp, weekdays, alarmDate and timer are private and have no accessor here, so only the
	 * constructor sets them.
	 */
	private long timestamp;
	public String name;
	public long time;
	public int powerOn;
	public int alwaysOn;
	private String weekdays;
	private String alarmDate;
	public String repeatSetting;
	private int timer;
	/**
	 * On flags are ints; the toggle listeners in the activities package set the matching activity
	 * fields to 1 for on and 0 for off.
	 */
	public int natureSoundOn;
	public int natureSoundOffset;
	public String natureSoundBasis;
	public int natureSoundFadeInTime;
	/**
	 * Holds 9999 rather than 0 after construction, but the field is public, so a later assignment
	 * can still store 0 directly.
	 */
	public int natureSoundDuration;
	public int natureSoundVolume;
	public String natureSoundName;
	public int natureSoundTolerance;
	public int natureSoundSensitivity;
	/**
	 * Cycle strings are kept as given; this class never splits or parses them.
	 */
	public String natureSoundCycles;
	public int brightlightOn;
	public int brightlightOffset;
	public String brightlightBasis;
	public int brightlightFadeInTime;
	public int brightlightDuration;
	/**
	 * Read as a percentage elsewhere: the window brightness becomes the first alarm's value
	 * divided by 100, so 45 gives 0.45, and 0 is raised to 0.005 to keep the screen lit.
	 */
	public int brightlightBrightness;
	public String brightlightSound;
	public int brightlightTolerance;
	public int brightlightSensitivity;
	public String brightlightCycles;
	public int ringtoneOn;
	public int ringtoneOffset;
	public String ringtoneBasis;
	public int ringtoneFadeInTime;
	public int ringtoneDuration;
	public int ringtoneVolume;
	public String ringtoneSound;
	public int ringtoneTolerance;
	public int ringtoneSensitivity;
	public String ringtoneCycles;
	public int vibrationOn;
	public int vibrationOffset;
	public String vibrationBasis;
	public int vibrationFadeInTime;
	public int vibrationDuration;
	/**
	 * The configuration activity sends its matching off and on seconds to the timing dialog under
	 * the types vibration_pause and vibration_pulse.
	 */
	public int vibrationOffSeconds;
	public int vibrationOnSeconds;
	public int vibrationTolerance;
	public int vibrationSensitivity;
	public String vibrationCycles;

	/**
	 * Instantiates a new alarm settings. A nature sound, brightlight,
	 * ringtone or vibration duration of 0 is stored as 9999.
	 */
	public AlarmSettings(final long id, final long timestamp,
			final String name, final long time, final int powerOn,
			final int alwaysOn, final String weekdays, final String alarmDate,
			final String repeatSetting, final int timer,
			final int natureSoundOn, final int natureSoundOffset, final String natureSoundBasis,
			final int natureSoundFadeInTime, final int natureSoundDuration,
			final int natureSoundVolume, final String natureSoundName,
			final int natureSoundTolerance, final int natureSoundSensitivity, final String natureSoundCycles,
			final int brightlightOn, final int brightlightOffset, final String brightlightBasis,
			final int brightlightFadeInTime, final int brightlightDuration,
			final int brightlightBrightness, final String brightlightSound,
			final int brightlightTolerance, final int brightlightSensitivity, final String brightlightCycles,
			final int ringtoneOn, final int ringtoneOffset,
			final String ringtoneBasis, final int ringtoneFadeInTime,
			final int ringtoneDuration, final int ringtoneVolume,
			final String ringtoneSound, final int ringtoneTolerance, final int ringtoneSensitivity,
			final String ringtoneCycles, final int vibrationOn,
			final int vibrationOffset, final String vibrationBasis, final int vibrationFadeInTime,
			final int vibrationDuration, final int vibrationOffSeconds, final int vibrationOnSeconds,
			final int vibrationTolerance, final int vibrationSensitivity, final String vibrationCycles) {
		// Arguments are positional and many neighbours share a type, so swapping two ints or two
		// strings still compiles; every parameter is stored as passed except the four durations.
		this.id = id;
		this.timestamp = timestamp;
		this.name = name;
		this.time = time;
		this.powerOn = powerOn;
		this.alwaysOn = alwaysOn;
		this.weekdays = weekdays;
		this.alarmDate = alarmDate;
		this.repeatSetting = repeatSetting;
		this.timer = timer;
		this.natureSoundOn = natureSoundOn;
		this.natureSoundOffset = natureSoundOffset;
		this.natureSoundBasis = natureSoundBasis;
		this.natureSoundFadeInTime = natureSoundFadeInTime;
		// A nature sound duration of 0 is stored as 9999, matching the other three groups, so 0
		// becomes 9999 and 20 stays 20; negative values pass through unchanged.
		this.natureSoundDuration = (natureSoundDuration == 0) ? 9999 : natureSoundDuration;
		this.natureSoundVolume = natureSoundVolume;
		this.natureSoundName = natureSoundName;
		this.natureSoundTolerance = natureSoundTolerance;
		this.natureSoundSensitivity = natureSoundSensitivity;
		this.natureSoundCycles = natureSoundCycles;
		this.brightlightOn = brightlightOn;
		this.brightlightOffset = brightlightOffset;
		this.brightlightBasis = brightlightBasis;
		this.brightlightFadeInTime = brightlightFadeInTime;
		// A brightlight duration of 0 is stored as 9999; for example, 0 becomes 9999 and 15 stays 15.
		this.brightlightDuration = (brightlightDuration == 0) ? 9999 : brightlightDuration;
		this.brightlightBrightness = brightlightBrightness;
		this.brightlightSound = brightlightSound;
		this.brightlightTolerance = brightlightTolerance;
		this.brightlightSensitivity = brightlightSensitivity;
		this.brightlightCycles = brightlightCycles;
		this.ringtoneOn = ringtoneOn;
		this.ringtoneOffset = ringtoneOffset;
		this.ringtoneBasis = ringtoneBasis;
		this.ringtoneFadeInTime = ringtoneFadeInTime;
		// A ringtone duration of 0 is stored as 9999; any nonzero value passes through.
		this.ringtoneDuration = (ringtoneDuration == 0) ? 9999 : ringtoneDuration;
		this.ringtoneVolume = ringtoneVolume;
		this.ringtoneSound = ringtoneSound;
		this.ringtoneTolerance = ringtoneTolerance;
		this.ringtoneSensitivity = ringtoneSensitivity;
		this.ringtoneCycles = ringtoneCycles;
		this.vibrationOn = vibrationOn;
		this.vibrationOffset = vibrationOffset;
		this.vibrationBasis = vibrationBasis;
		this.vibrationFadeInTime = vibrationFadeInTime;
		// A vibration duration of 0 is stored as 9999. brightlightBrightness, by contrast, keeps 0 as
		// given.
		this.vibrationDuration = (vibrationDuration == 0) ? 9999 : vibrationDuration;
		this.vibrationOffSeconds = vibrationOffSeconds;
		this.vibrationOnSeconds = vibrationOnSeconds;
		this.vibrationTolerance = vibrationTolerance;
		this.vibrationSensitivity = vibrationSensitivity;
		this.vibrationCycles = vibrationCycles;
	}

	/**
	 * Gets the brightlight sensitivity.
	 *
	 * @return the brightlight sensitivity
	 */
	public final int getBrightlightSensitivity() {
		// The getters return the public fields unchanged, so reading a field directly gives the
		// same value.
		return brightlightSensitivity;
	}
	
	public final int getRingtoneTolerance() {
		return ringtoneTolerance;
	}
	
	public final String getRingtoneCycles() {
		return ringtoneCycles;
	}
	public final int getVibrationTolerance() {
		return vibrationTolerance;
	}
	
	public final String getVibrationCycles() {
		return vibrationCycles;
	}
	
	/**
	 * time is returned as the long passed to the constructor or last assigned; no unit conversion
	 * happens here.
	 */
	public final long getTime() {
		return time;
	}


	/**
	 * Gets the ringtone offset.
	 *
	 * @return the ringtone offset
	 */
	public final int getRingtoneOffset() {
		return ringtoneOffset;
	}

	/**
	 * Gets the ringtone basis.
	 *
	 * @return the ringtone basis
	 */
	public final String getRingtoneBasis() {
		return ringtoneBasis;
	}

	/**
	 * Offsets and bases are returned separately; this class never combines an offset with its
	 * basis.
	 */
	public final int getVibrationOffset() {
		return vibrationOffset;
	}

	public final String getVibrationBasis() {
		return vibrationBasis;
	}
}
