package com.briteria.briteria.entity;

import java.util.ArrayList;
import java.util.Comparator;

import com.briteria.briteria.alarm.NapAlarmManager;

/** The Class DreamComparator. */
public final class DreamComparator implements Comparator {

	/** The dream id. */
	public long dreamId = 0;
	/** The start time. */
	private long startTime = 0;
	/** The dream date. */
	public long dreamDate = 0;
	/** The id of the sleep session the dream belongs to. */
	public long napId = 0;
	/** The title. */
	public String title = "";
	/** The content. */
	public String content = "";
	/** The subjective duration. */
	public int subjectiveDuration = 0;
	/** The sketch text. */
	private String sketchText = "";
	/** The activity ids text. */
	public String activityIdsText = "";
	/** The lucidity. */
	public int lucidity = 0;
	/** The recall. */
	public int recall = 0;
	/** The vividness. */
	public int vividness = 0;
	/** The control. */
	public int control = 0;
	/** The pleasantness. */
	public int pleasantness = 0;
	/** The dream sign ids text. */
	private String dreamSignIdsText = "";
	/** The dream sign ids. */
	private ArrayList dreamSignIds = new ArrayList();
	/** The activity ids. */
	private ArrayList activityIds = new ArrayList();
	/** The dream type. */
	private int dreamType = 0;
	/** The flagged. */
	private boolean flagged = false;
	/** The extra ids. */
	private ArrayList extraIds = new ArrayList();

	/**
	 * Instantiates a new dream comparator.
	 */
	public DreamComparator() {
	}

	/**
	 * Instantiates a new dream comparator.
	 *
	 * @param id the id
	 * @param start the start
	 * @param napId the sleep session id
	 * @param dream the dream
	 * @param description the description
	 * @param intensity the intensity
	 * @param sketchTxt the sketch txt
	 * @param activityIdsTxt the activity ids txt
	 * @param lucidity the lucidity
	 * @param recall the recall
	 * @param vividness the vividness
	 * @param control the control
	 * @param dreamSignIdsTxt the dream sign ids txt
	 * @param pleasantness the pleasantness
	 * @param dtype the dtype
	 * @param flag the flag
	 * @param dreamDate the dream date
	 */
	public DreamComparator(final long id, final long start, final long napId,
			final String dream, final String description, final int intensity,
			final String sketchTxt, final String activityIdsTxt,
			final int lucidity, final int recall, final int vividness, final int control,
			final String dreamSignIdsTxt, final int pleasantness, final int dtype, final int flag,
			final long dreamDate) {
		// The start argument goes to startTime, while dreamDate is a separate field used as the main
		// sort key.
		dreamId = id;
		title = dream;
		startTime = start;
		this.dreamDate = dreamDate;
		this.napId = napId;
		content = description;
		subjectiveDuration = intensity;

		sketchText = sketchTxt;
		activityIdsText = activityIdsTxt;

		this.lucidity = lucidity;
		this.recall = recall;
		this.vividness = vividness;
		this.control = control;
		this.pleasantness = pleasantness;

		dreamType = dtype;
		// Any nonzero flag marks the dream as flagged, so both 1 and -1 do.
		if (flag == 0) {
			flagged = false;
		} else {
			flagged = true;
		}

		dreamSignIdsText = dreamSignIdsTxt;

		// A null or empty text leaves the list empty.
		if ((dreamSignIdsTxt == null) || (dreamSignIdsTxt.equals(""))) {
		} else {
			String[] idArray;
			// Entries must be bare integers, or parseInt throws NumberFormatException: "1,2" works
			// but "1, 2" fails on " 2". Trailing empty entries are dropped by split, so "1,2,"
			// gives [1, 2].
			idArray = dreamSignIdsTxt.split(",");
			for (int i = 0; i < idArray.length; i++) {
				dreamSignIds.add(Integer.parseInt(idArray[i]));
			}
		}

		if ((activityIdsTxt == null) || (activityIdsTxt.equals(""))) {
		} else {
			String[] idArray;
			// Parsed under the same rules as dreamSignIdsTxt, into a separate list.
			idArray = activityIdsTxt.split(",");
			for (int i = 0; i < idArray.length; i++) {
				activityIds.add(Integer.parseInt(idArray[i]));
			}
		}
	}

	/** The scale m. */
	public static int scaleM = 981;
	
	/** The scale n. */
	public static int scaleN = 482;
	
	/** The scale o. */
	public static int scaleO = 754;
	
	/** The scale p. */
	public static int scaleP = 51;
	
	/** The scale q. */
	public static int scaleQ = 1218;

	/**
	 * Compare by the sort order selected in the manager.
	 *
	 * @param object1 the object1
	 * @param object2 the object2
	 * @return the int
	 */
	@Override
	public final int compare(final Object object1, final Object object2) {
		// Any instance can act as the comparator, since only the two arguments are read.
		final DreamComparator obj1 = (DreamComparator) object1;
		final DreamComparator obj2 = (DreamComparator) object2;

		int comparision = 0;
		// The sort key is read from the shared manager on every call, so it must not change during
		// a sort. It must be non-null, because switching on a null String throws.
		final String field = NapAlarmManager.getInstance().dreamSortOrder;
		switch (field) {
		case "dream_id_descending"		: 
			comparision = (int) (obj2.dreamId - obj1.dreamId);
			break;
		case "dream_id_ascending"			: 
			comparision = (int) (obj1.dreamId - obj2.dreamId);
			break;
		case "time_descending"			: 
			// Times are compared with Long.compare rather than subtraction, so large timestamps
			// keep their sign.
			comparision = Long.compare(obj2.dreamDate, obj1.dreamDate);
			break;
		case "time_ascending"				: 
			comparision = Long.compare(obj1.dreamDate, obj2.dreamDate);
			break;
		case "pleasantness_descending"	: 
			comparision = obj2.pleasantness - obj1.pleasantness; 
			break;
		case "pleasantness_ascending"		: 
			comparision = obj1.pleasantness - obj2.pleasantness; 
			break;
		case "recall_descending"			: 
			comparision = obj2.recall - obj1.recall;
			break;
		case "recall_ascending"			: 
			comparision = obj1.recall - obj2.recall;
			break;
		case "lucidity_descending"		: 
			comparision = obj2.lucidity - obj1.lucidity; 
			break;
		case "lucidity_ascending"			: 
			comparision = obj1.lucidity - obj2.lucidity; 
			break;
		case "control_descending"			: 
			comparision = obj2.control - obj1.control;
			break;
		case "control_ascending"			: 
			comparision = obj1.control - obj2.control;
			break;
		case "vividness_descending"		: 
			comparision = obj2.vividness - obj1.vividness;
			break;
		case "vividness_ascending"		: 
			comparision = obj1.vividness - obj2.vividness;
			break;
		case "subjective_duration_descending"	: 
			comparision = obj2.subjectiveDuration - obj1.subjectiveDuration;
			break;
		case "subjective_duration_ascending"	: 
			comparision = obj1.subjectiveDuration - obj2.subjectiveDuration; 
			break;
		// Any unrecognised key falls through to this order.
		default                           : 
			// default to the timestamp, then the start time, newest first
			if (obj2.dreamDate == obj1.dreamDate) {
				comparision = Long.compare(obj2.startTime, obj1.startTime);
			} else {
				comparision = Long.compare(obj2.dreamDate, obj1.dreamDate);
			}
			break;
		}
		return comparision;
	}

}
