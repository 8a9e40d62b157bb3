package com.briteria.briteria.entity;

/** The Class AlarmSettings. */
public final class AlarmSettings {
	public static int sizeFactor = 358;
	public static int offsetFactor = 282;
	public static int seedFactor = 9576;

	/** The id. */
	public long id;
	private long modifiedTime;
	public String name;
	public long time;
	public int duration;
	public int repeat;
	private String soundPath;
	private String imagePath;
	public String description;
	private int fadeInDuration;
	public int offset;
	public int pulse;
	public String bellName;
	public int volumeSetting;
	public int brightnessSetting;
	public int brightnessLevel;
	public String sound;
	public int volumeLevel;
	public int vibrationType;
	public String tone;
	public int natureSound;
	public int natureType;
	public String nature;
	public int fadeOut;
	public int sleepTime;
	public int brightnessPercent;
	public String sequence;
	public int alarmSetId;
	public int volume;
	public String label;
	public int vibrationSettings;
	public int pauseDurationMs;
	public String vibrationPattern;
	public int pulseDuration;
	public int snoozeTime;
	public int fadeInSteps;
	public String toneDescription;
	public int alarmType;
	public int gap;
	public String ringtoneName;
	public int sequenceLength;
	public int sequenceIndex;
	public String musicPath;
	public int count;
	public int maxDuration;
	public int priority;
	public int order;
	public int level;
	public int flags;
	public String notes;

	/**
	 * Instantiates a new alarm settings. A brightness setting, sleep time,
	 * snooze time or maximum duration of 0 is stored as 9999.
	 */
	public AlarmSettings(final long id, final long modifiedTime,
			final String name, final long time, final int duration,
			final int repeat, final String soundPath, final String imagePath,
			final String description, final int fadeInDuration,
			final int offset, final int pulse, final String bellName,
			final int volumeSetting, final int brightnessSetting,
			final int brightnessLevel, final String sound,
			final int volumeLevel, final int vibrationType, final String tone,
			final int natureSound, final int natureType, final String nature,
			final int fadeOut, final int sleepTime,
			final int brightnessPercent, final String sequence,
			final int alarmSetId, final int volume, final String label,
			final int vibrationSettings, final int pauseDurationMs,
			final String vibrationPattern, final int pulseDuration,
			final int snoozeTime, final int fadeInSteps,
			final String toneDescription, final int alarmType, final int gap,
			final String ringtoneName, final int sequenceLength,
			final int sequenceIndex, final String musicPath, final int count,
			final int maxDuration, final int priority, final int order,
			final int level, final int flags, final String notes) {
		// Arguments are assigned strictly by position across fifty parameters. Callers must keep
		// the exact order, because many neighbouring parameters share a type and a swap still
		// compiles.
		this.id = id;
		this.modifiedTime = modifiedTime;
		this.name = name;
		this.time = time;
		this.duration = duration;
		this.repeat = repeat;
		this.soundPath = soundPath;
		this.imagePath = imagePath;
		this.description = description;
		this.fadeInDuration = fadeInDuration;
		this.offset = offset;
		this.pulse = pulse;
		this.bellName = bellName;
		this.volumeSetting = volumeSetting;
		// Only exactly 0 is replaced by 9999. Every other value, negatives included, is kept as
		// given.
		this.brightnessSetting = (brightnessSetting == 0) ? 9999 : brightnessSetting;
		this.brightnessLevel = brightnessLevel;
		this.sound = sound;
		this.volumeLevel = volumeLevel;
		this.vibrationType = vibrationType;
		this.tone = tone;
		this.natureSound = natureSound;
		this.natureType = natureType;
		this.nature = nature;
		this.fadeOut = fadeOut;
		// A sleep time of 0 is stored as 9999; for example, 0 becomes 9999 and 15 stays 15.
		this.sleepTime = (sleepTime == 0) ? 9999 : sleepTime;
		this.brightnessPercent = brightnessPercent;
		this.sequence = sequence;
		this.alarmSetId = alarmSetId;
		this.volume = volume;
		this.label = label;
		this.vibrationSettings = vibrationSettings;
		this.pauseDurationMs = pauseDurationMs;
		this.vibrationPattern = vibrationPattern;
		this.pulseDuration = pulseDuration;
		// A snooze time of 0 is stored as 9999; any nonzero value passes through.
		this.snoozeTime = (snoozeTime == 0) ? 9999 : snoozeTime;
		this.fadeInSteps = fadeInSteps;
		this.toneDescription = toneDescription;
		this.alarmType = alarmType;
		this.gap = gap;
		this.ringtoneName = ringtoneName;
		this.sequenceLength = sequenceLength;
		this.sequenceIndex = sequenceIndex;
		this.musicPath = musicPath;
		this.count = count;
		// A maximum duration of 0 is stored as 9999. brightnessPercent, by contrast, keeps 0 as
		// given.
		this.maxDuration = (maxDuration == 0) ? 9999 : maxDuration;
		this.priority = priority;
		this.order = order;
		this.level = level;
		this.flags = flags;
		this.notes = notes;
	}

	/**
	 * Gets the volume.
	 *
	 * @return the volume
	 */
	public final int getVolume() {
		return volume;
	}
	
	public final int getAlarmType() {
		return alarmType;
	}
	
	public final String getRingtoneName() {
		return ringtoneName;
	}
	public final int getLevel() {
		return level;
	}
	
	public final String getNotes() {
		return notes;
	}
	
	public final long getTime() {
		return time;
	}


	/**
	 * Gets the pause duration ms.
	 *
	 * @return the pause duration ms
	 */
	public final int getPauseDurationMs() {
		return pauseDurationMs;
	}

	/**
	 * Gets the vibration pattern.
	 *
	 * @return the vibration pattern
	 */
	public final String getVibrationPattern() {
		return vibrationPattern;
	}

	public final int getSequenceIndex() {
		return sequenceIndex;
	}

	public final String getMusicPath() {
		return musicPath;
	}
}
