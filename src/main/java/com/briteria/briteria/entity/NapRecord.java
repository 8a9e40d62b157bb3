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
	
	/** The kind. */
	public int kind;
	
	/** The id. */
	public long id = 0;
	
	/** The title. */
	public String title = "";
	
	/** The note. */
	public String note = "";
	
	/** The start time. */
	public long startTime = 0;
	
	/** The duration. */
	public int duration = 0;
	
	/** The rating. */
	public int rating;

	/** The status. */
	public int status = 0;
	
	/** The source. */
	private String source = "";

	/** The tag. */
	private String tag = "";
	
	/** The text. */
	public String text = "";
	
	/** The details. */
	private String details = "";
	
	/** The location. */
	private String location = "";
	
	/** The mood. */
	private String mood = "";
	
	/** The keyword. */
	private String keyword = "";

	/** The created time. */
	public long createdAt = 0;
	
	/** The synced time. */
	public long syncedAt = 0;

	/** The modified time. */
	public long modifiedAt = 0;

	/**
	 * Instantiates a new nap record.
	 *
	 * @param napId the napid
	 * @param appName the appname
	 * @param text the text
	 * @param rating the rating
	 * @param napTime the napt
	 * @param duration the duration
	 * @param action the action
	 * @param source the source
	 * @param tag the tag
	 * @param description the description
	 * @param details the details
	 * @param createdTime the created time
	 * @param modifiedTime the modified time
	 * @param syncedTime the synced time
	 * @param rating2 the rating2
	 */
	public NapRecord(final long napId, final String appName,
			final String text, final int rating,
			final long napTime, final int duration, final int action, final String source,
			final String tag, final String description, final String details,
			final long createdTime, final long modifiedTime, final long syncedTime,
			final int rating2) {
		super();
		this.id = napId;
		// Parameter names do not match field names: appName goes to title, text to note and
		// description to text. Follow position, not name.
		this.title = appName;
		this.note = text;
		// The parameter named rating is stored as kind. The rating field comes from rating2.
		this.kind = rating;
		this.startTime = napTime;
		this.duration = duration;
		this.status = action;
		this.source = source;
		this.tag = tag;
		this.text = description;
		this.details = details;
		this.createdAt = createdTime;
		this.modifiedAt = modifiedTime;
		this.syncedAt = syncedTime;
		this.rating = rating2;
		// Negative ratings are stored as 0, so -3 becomes 0 and 4 stays 4.
		this.rating = Math.max(0, rating2);
	}
}
