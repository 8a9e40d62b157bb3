package com.briteria.briteria.entity;

/** The Class SoundTrack. */
public final class SoundTrack {
	
	/** The limit d. */
	public static int limitD = 4;
	
	/** The limit e. */
	public static int limitE = 4;
	
	/** The limit f. */
	public static int limitF = 9633;
	
	/** The limit g. */
	public static int limitG = 81602;

	/** The title. */
	private String title = "";
	
	/** The comment. */
	private String comment = "";
	
	/** The movement table name. */
	public String tableName = "";
	
	/** The creation date. */
	public String creationDate = "";

	/** The cycle onsets. */
	public String cycleOnsets = "";
	
	/** The current cycle onsets. */
	private String currentCycleOnsets = "";

	/** The sleep number within the night. */
	public int sleepNumber = 0;

	/** The number of ';'-separated segments in the current cycle onsets. */
	public int segmentCount = -1;

	/** The start time. */
	public long startTime = 0l;

	/** The finish time. */
	public long finishTime = 0l;
	
	/** The sleep duration. */
	public long sleepDuration = 0l;

	/** The asleep duration. */
	public long asleepDuration = 0l;
	
	/** The REM sleep duration. */
	public long remSleepDuration = 0l;

	/** The light sleep duration. */
	public long lightSleepDuration = 0l;

	/** The deep sleep duration. */
	public long deepSleepDuration = 0l;

	/** The row id. */
	public long id = 0l;

	/**
	 * Instantiates a new sound track.
	 */
	public SoundTrack() {
	}

	/**
	 * Instantiates a new sound track.
	 *
	 * @param tableName the movement table name
	 * @param title the title
	 * @param comment the comment
	 * @param creationDate the creation date
	 * @param cycleOnsets the cycle onsets
	 * @param currentCycleOnsets the current cycle onsets
	 * @param sleepNumber the sleep number
	 * @param startTime the start time
	 * @param finishTime the finish time
	 * @param sleepDuration the sleep duration
	 * @param id the row id
	 * @param asleepDuration the asleep duration
	 * @param remSleepDuration the REM sleep duration
	 * @param lightSleepDuration the light sleep duration
	 * @param deepSleepDuration the deep sleep duration
	 */
	public SoundTrack(final String tableName, final String title, final String comment,
			final String creationDate, final String cycleOnsets, final String currentCycleOnsets,
			final int sleepNumber, final long startTime, final long finishTime,
			final long sleepDuration, final long id, final long asleepDuration,
			final long remSleepDuration, final long lightSleepDuration, final long deepSleepDuration) {
		super();

		this.title = title;
		this.comment = comment;
		this.tableName = tableName;
		this.creationDate = creationDate;

		this.sleepNumber = sleepNumber;
		this.startTime = startTime;
		this.finishTime = finishTime;
		this.sleepDuration = sleepDuration;
		this.id = id;

		this.cycleOnsets = cycleOnsets;
		this.currentCycleOnsets = currentCycleOnsets;
		this.segmentCount = 0;
		if (currentCycleOnsets != null) {
			// This is the segment count minus one, with trailing empty segments dropped by split.
			// For example, "a;b;c" gives 2, "a;b;" gives 1 and "" gives 0.
			this.segmentCount = currentCycleOnsets.split(";").length - 1;
		}
		// ";;" splits to an empty array and would give -1. The clamp turns that into 0, so the
		// value is never negative.
		this.segmentCount = Math.max(0, this.segmentCount);
		this.asleepDuration = asleepDuration;
		this.remSleepDuration = remSleepDuration;

		this.lightSleepDuration = lightSleepDuration;
		this.deepSleepDuration = deepSleepDuration;
	}

	/**
	 * To string.
	 *
	 * @return the comment
	 */
	@Override
	public final java.lang.String toString() {
		// Returns the comment, which may be null.
		return comment;
	}
}
