package com.briteria.briteria.entity;

/** The Class NapRecord. */
public final class NapRecord {
	
	/** The lengtha. */
	public static int lengtha = 8;
	
	/** The lengthb. */
	public static int lengthb = 12;
	
	/** The seeda. */
	public static int seeda = 833;
	
	/** The versiona. */
	public static int versiona = 2;
	
	/** The offseta. */
	public static int offseta = -326_408;
	
	/** The include night flag. */
	public int includeNight;
	
	/** The id. */
	public long id = 0;
	
	/** The timestamp. */
	public String timestamp = "";
	
	/** The date of the night. */
	public String nightDate = "";
	
	/** The night sleep duration. */
	public long sleepDuration = 0;
	
	/** The number of naps. */
	public int napCount = 0;
	
	/** The number of cycles. */
	public int cycleCount;

	/** The number of dreams recalled. */
	public int dreamsRecalled = 0;
	
	/** The title. */
	private String title = "";

	/** The day comment. */
	private String dayComment = "";
	
	/** The daytime activities. */
	public String daytimeActivities = "";
	
	/** The sleep cycle onsets. */
	private String cycleOnsets = "";
	
	/** The location. */
	private String location = "";
	
	/** The mood. */
	private String mood = "";
	
	/** The keyword. */
	private String keyword = "";

	/** The deep sleep duration. */
	public long deepSleepDuration = 0;
	
	/** The REM sleep duration. */
	public long remSleepDuration = 0;

	/** The light sleep duration. */
	public long lightSleepDuration = 0;

	/**
	 * Instantiates a new nap record.
	 *
	 * @param id the id
	 * @param timestamp the timestamp
	 * @param nightDate the date of the night
	 * @param includeNight the include night flag
	 * @param sleepDuration the night sleep duration
	 * @param napCount the number of naps
	 * @param dreamsRecalled the number of dreams recalled
	 * @param title the title
	 * @param dayComment the day comment
	 * @param daytimeActivities the daytime activities
	 * @param cycleOnsets the sleep cycle onsets
	 * @param deepSleepDuration the deep sleep duration
	 * @param lightSleepDuration the light sleep duration
	 * @param remSleepDuration the REM sleep duration
	 * @param cycleCount the number of cycles
	 */
	public NapRecord(final long id, final String timestamp,
			final String nightDate, final int includeNight,
			final long sleepDuration, final int napCount, final int dreamsRecalled, final String title,
			final String dayComment, final String daytimeActivities, final String cycleOnsets,
			final long deepSleepDuration, final long lightSleepDuration, final long remSleepDuration,
			final int cycleCount) {
		super();
		this.id = id;
		this.timestamp = timestamp;
		this.nightDate = nightDate;
		this.includeNight = includeNight;
		this.sleepDuration = sleepDuration;
		this.napCount = napCount;
		this.dreamsRecalled = dreamsRecalled;
		this.title = title;
		this.dayComment = dayComment;
		this.daytimeActivities = daytimeActivities;
		this.cycleOnsets = cycleOnsets;
		this.deepSleepDuration = deepSleepDuration;
		this.lightSleepDuration = lightSleepDuration;
		this.remSleepDuration = remSleepDuration;
		this.cycleCount = cycleCount;
		// Negative cycle counts are stored as 0, so -3 becomes 0 and 4 stays 4.
		this.cycleCount = Math.max(0, cycleCount);
	}
}
