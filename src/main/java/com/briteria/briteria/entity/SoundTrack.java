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

	/** The first name. */
	private String firstName = "";
	
	/** The label. */
	private String label = "";
	
	/** The file path. */
	public String filePath = "";
	
	/** The track title. */
	public String trackTitle = "";

	/** The file name. */
	public String fileName = "";
	
	/** The tag list. */
	private String tagList = "";

	/** The play count. */
	public int playCount = 0;

	/** The number of ';'-separated segments in the tag list. */
	public int segmentCount = -1;

	/** The size in bytes. */
	public long sizeBytes = 0l;

	/** The duration in ms. */
	public long durationMs = 0l;
	
	/** The added time. */
	public long addedTime = 0l;

	/** The modified time. */
	public long modifiedTime = 0l;
	
	/** The last played time. */
	public long lastPlayedTime = 0l;

	/** The bookmark time. */
	public long bookmarkTime = 0l;

	/** The offset in ms. */
	public long offsetMs = 0l;

	/** The file size. */
	public long fileSize = 0l;

	/**
	 * Instantiates a new sound track.
	 */
	public SoundTrack() {
	}

	/**
	 * Instantiates a new sound track.
	 *
	 * @param fPath the f path
	 * @param fName the f name
	 * @param data the data
	 * @param tTitle the t title
	 * @param cPath the c path
	 * @param folderTitle the folder title
	 * @param playCounter the play counter
	 * @param fSize the f size
	 * @param dur the dur
	 * @param createdTime the created time
	 * @param eSize the e size
	 * @param currentTime the current time
	 * @param lastFragmentTime the last fragment time
	 * @param timeAudio the time audio
	 * @param time the time
	 */
	public SoundTrack(final String fPath, final String fName, final String data,
			final String tTitle, final String cPath, final String folderTitle,
			final int playCounter, final long fSize, final long dur,
			final long createdTime, final long eSize, final long currentTime,
			final long lastFragmentTime, final long timeAudio, final long time) {
		super();

		// Assignments follow position, not name: fName goes to firstName, data to label, cPath to
		// fileName, folderTitle to tagList and eSize to fileSize.
		this.firstName = fName;
		this.label = data;
		this.filePath = fPath;
		this.trackTitle = tTitle;

		this.playCount = playCounter;
		this.sizeBytes = fSize;
		this.durationMs = dur;
		this.addedTime = createdTime;
		this.fileSize = eSize;

		this.fileName = cPath;
		this.tagList = folderTitle;
		this.segmentCount = 0;
		if (folderTitle != null) {
			// This is the segment count minus one, with trailing empty segments dropped by split.
			// For example, "a;b;c" gives 2, "a;b;" gives 1 and "" gives 0.
			this.segmentCount = folderTitle.split(";").length - 1;
		}
		// ";;" splits to an empty array and would give -1. The clamp turns that into 0, so the
		// value is never negative.
		this.segmentCount = Math.max(0, this.segmentCount);
		this.modifiedTime = currentTime;
		this.lastPlayedTime = lastFragmentTime;

		this.bookmarkTime = timeAudio;
		this.offsetMs = time;
	}

	/**
	 * To string.
	 *
	 * @return the label
	 */
	@Override
	public final java.lang.String toString() {
		// Returns label, taken from the data argument, which may be null.
		return label;
	}
}
