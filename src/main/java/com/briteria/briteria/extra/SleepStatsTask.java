/*
 * Computes averaged sleep statistics over a chosen time window on a background thread, then fills
 * a stats screen with them. computeStats reads the window choice from the "sleep" preferences and
 * walks NapAlarmManager's extraRecords. It totals durations, deep-sleep share, cycles and dreams,
 * and tallies the same figures for each daytime activity id. It then averages them and picks the
 * matching entries to show. onPostExecute runs on the UI thread, writes the totals into text views
 * and inflates one row per activity comparing its averages with the window's. rootView is set
 * during the background pass and read afterwards, so the task must be executed with the root view
 * as its first argument.
 */
package com.briteria.briteria.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.NapHistoryAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.ItemRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Takes the stats root view as its execute argument and hands a SleepStats result to
 * onPostExecute.
 */
public final class SleepStatsTask extends AsyncTask<View, Integer, SleepStats> {

	/**
	 * Used to read preferences on the background thread and to inflate layouts and look up
	 * resources on the UI thread.
	 */
	private Context context = null;
	/**
	 * Set by computeStats from the first execute argument; onPostExecute finds every view through
	 * it, so it is null until the background pass has started.
	 */
	private View rootView = null;

	public SleepStatsTask(Context ctx) {
		super();
		this.context = ctx;
	}

	/**
	 * Runs off the UI thread; the view passed in is only stored here, not changed.
	 */
	@Override
	protected final SleepStats doInBackground(View... params) {
		return computeStats(params);
	}

	/**
	 * Only params[0] is used; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	private SleepStats computeStats(View[] params) {

		rootView = params[0];

		int durationMin = 0;
		int durationHr = 0;
		int durationPercentage = 0;

		int deepMin = 0;
		int deepHr = 0;
		int deepPercentage = 0;

		float sumDeepPercentage = 0;
		float sumDreams = 0;
		float sumCycles = 0;

		float avgDeepPercentage = 0;
		float avgDreams = 0;
		float avgCycles = 0;

		long deepAV = 0;
		long durationAV = 0;

		long asleepDuration = 0;

		HashMap<Long, Integer> activityCountMap = new HashMap<Long, Integer>();
		HashMap<Long, Long> activityDeepSleepMap = new HashMap<Long, Long>();
		HashMap<Long, Long> activityAsleepMap = new HashMap<Long, Long>();
		HashMap<Long, Float> activityDreamsMap = new HashMap<Long, Float>();
		HashMap<Long, Float> activityCyclesMap = new HashMap<Long, Float>();

		int recordsCount = 0;

		Date date = null;
		Locale current = Resources.getSystem().getConfiguration().locale;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Record timestamps are parsed as UTC, so the window test below compares epoch
		// milliseconds regardless of the device time zone.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd HH:mm:ss", current);

		SharedPreferences pref = context.getSharedPreferences("sleep", Context.MODE_PRIVATE);

		long dateStart = 0;
		// A missing or zero statDate means the window ends now; otherwise it ends at the stored
		// epoch-millisecond value.
		long dateEnd = (pref.getLong("statDate", 0) == 0) ? System.currentTimeMillis() : pref.getLong("statDate", 0);

		// Defaults to 1, a two-week window; a value outside 0 to 6 matches no case and leaves
		// dateStart at 0, covering all records just as case 6 does.
		int statPeriod = pref.getInt("statPeriod", 1);
		switch (statPeriod) {
			// 1 week
			case 0 :
				// 7 days in milliseconds: 7 x 86,400,000 = 604,800,000.
				dateStart = dateEnd - 604800000;
				break;
			// 2 weeks
			case 1 :
				// 14 days: 14 x 86,400,000 = 1,209,600,000, which still fits in an int.
				dateStart = dateEnd - 1209600000;
				break;
			// 1 month
			case 2 :
				// 28 days rather than a calendar month: 28 x 86,400,000 = 2,419,200,000, which
				// exceeds int range and so needs the l suffix.
				dateStart = dateEnd - 2419200000l;
				break;
			// 3 months
			case 3 :
				// 84 days, three 28-day blocks.
				dateStart = dateEnd - 7257600000l;
				break;
			// 6 months
			case 4 :
				// 168 days, six 28-day blocks.
				dateStart = dateEnd - 14515200000l;
				break;
			// 12 months
			case 5 :
				// 336 days, twelve 28-day blocks.
				dateStart = dateEnd - 29030400000l;
				break;
			// All
			case 6 :
				dateStart = 0;
				break;
		}

		for (int i = 0; i < NapAlarmManager.getInstance().extraRecords.size(); i++) {
			// Nights with includeNight 0 are left out of every total.
			if (NapAlarmManager.getInstance().extraRecords.get(i).includeNight != 0) {
				try {
					// A timestamp that fails to parse is given the current time instead; with the
					// default dateEnd, taken earlier, that time is not below dateEnd, so the
					// record is skipped.
					date = simpleDateFormat.parse(NapAlarmManager.getInstance().extraRecords.get(i).timestamp);
				} catch (Exception ex) {
					date = new Date();
				}

				// Both bounds are exclusive, so a record exactly at dateStart or dateEnd is not
				// counted.
				if (date.getTime() > dateStart && date.getTime() < dateEnd) {

					// Every record in the window counts, including those with sleepDuration 0, so
					// such records add zeros to the sums but still raise the divisor.
					recordsCount++;

					if (NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration != 0L) {
						Math.min(100, Math.round(NapAlarmManager.getInstance().extraRecords.get(i).remSleepDuration * 100l / NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration));
					}

					if (NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration != 0L) {
						Math.min(100, Math.round(NapAlarmManager.getInstance().extraRecords.get(i).lightSleepDuration * 100l / NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration));
					}

					// Long division truncates before the cap at 100; for example, deep 90 of
					// sleepDuration 400 gives 9000 / 400 = 22. A zero sleepDuration yields 0
					// instead of dividing.
					deepPercentage = ((NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration != 0L) ? Math.min(100, Math.round(NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration * 100l / NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration)) : 0);

					durationAV = durationAV + NapAlarmManager.getInstance().extraRecords.get(i).sleepDuration;

					// Time asleep is the sum of the three stage durations, kept apart from
					// sleepDuration so the two can be compared after averaging.
					asleepDuration = asleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).lightSleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).remSleepDuration;

					deepAV = deepAV + NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration;

					sumDeepPercentage = sumDeepPercentage + deepPercentage;

					sumCycles = sumCycles + NapAlarmManager.getInstance().extraRecords.get(i).cycleCount;

					sumDreams = sumDreams + NapAlarmManager.getInstance().extraRecords.get(i).dreamsRecalled;

					// text is a comma-separated list of numeric item ids.
					if (NapAlarmManager.getInstance().extraRecords.get(i).daytimeActivities != null && !NapAlarmManager.getInstance().extraRecords.get(i).daytimeActivities.equals("")) {
						// For "3,,5" split gives "3", "", "5"; the loop below stops at the empty
						// item, so 5 is not counted.
						ArrayList<String> activityIds = new ArrayList<String>(Arrays.asList(NapAlarmManager.getInstance().extraRecords.get(i).daytimeActivities.split(",")));

						// stops at the first null or empty id
						for (int j = 0; j < activityIds.size() && activityIds.get(j) != null && !activityIds.get(j).equals(""); j++) {

							// A non-numeric id makes parseLong throw NumberFormatException, which
							// nothing here catches, ending the background pass.
							long key = Long.parseLong(activityIds.get(j));

							// The first sighting seeds each map with this record's values and
							// later sightings add to them; an id listed twice in one record is
							// counted twice.
							if (activityCountMap.containsKey(key) == false) {
								activityCountMap.put(key, 1);
								activityDeepSleepMap.put(key, NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration);
								activityAsleepMap.put(key, NapAlarmManager.getInstance().extraRecords.get(i).lightSleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).remSleepDuration);
								activityDreamsMap.put(key, (float) NapAlarmManager.getInstance().extraRecords.get(i).dreamsRecalled);
								activityCyclesMap.put(key, (float) NapAlarmManager.getInstance().extraRecords.get(i).cycleCount);
							} else {
								activityCountMap.put(key, activityCountMap.get(key) + 1);
								activityDeepSleepMap.put(key, activityDeepSleepMap.get(key) + NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration);
								activityAsleepMap.put(key, activityAsleepMap.get(key) + NapAlarmManager.getInstance().extraRecords.get(i).lightSleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).deepSleepDuration + NapAlarmManager.getInstance().extraRecords.get(i).remSleepDuration);
								activityDreamsMap.put(key, NapAlarmManager.getInstance().extraRecords.get(i).dreamsRecalled + activityDreamsMap.get(key));
								activityCyclesMap.put(key, NapAlarmManager.getInstance().extraRecords.get(i).cycleCount + activityCyclesMap.get(key));
							}

						}
					}
				}
			}
		}

		// These averages are over all records in the window. Long division truncates.
		// With no record in the window every average stays 0.
		if (recordsCount > 0) {
		durationAV = durationAV / recordsCount;
		asleepDuration = asleepDuration / recordsCount;
		deepAV = deepAV / recordsCount;

		// This averages the per-record percentages, so it can differ from deepAV divided by
		// durationAV.
		avgDeepPercentage = sumDeepPercentage / recordsCount;

		avgCycles = sumCycles / recordsCount;

		avgDreams = sumDreams / recordsCount;
		}

		// turn the per-activity sums into averages over the records tagged with that activity
		for (int i = 0; i < NapAlarmManager.getInstance().entries.size(); i++) {
			// Only ids that still exist in entries are averaged; any other key keeps its raw
			// sum.
			if (activityCountMap.containsKey(NapAlarmManager.getInstance().entries.get(i).id)) {
				// Long division truncates the duration averages; sums of 100 and 101 over 2
				// records give 100.
				activityDeepSleepMap.put(NapAlarmManager.getInstance().entries.get(i).id, activityDeepSleepMap.get(NapAlarmManager.getInstance().entries.get(i).id) / activityCountMap.get(NapAlarmManager.getInstance().entries.get(i).id));
				activityAsleepMap.put(NapAlarmManager.getInstance().entries.get(i).id, activityAsleepMap.get(NapAlarmManager.getInstance().entries.get(i).id) / activityCountMap.get(NapAlarmManager.getInstance().entries.get(i).id));
				// Dreams and cycles are floats, so their averages keep fractions; 3 dreams over 2
				// records give 1.5.
				activityDreamsMap.put(NapAlarmManager.getInstance().entries.get(i).id, activityDreamsMap.get(NapAlarmManager.getInstance().entries.get(i).id) / activityCountMap.get(NapAlarmManager.getInstance().entries.get(i).id));
				activityCyclesMap.put(NapAlarmManager.getInstance().entries.get(i).id, activityCyclesMap.get(NapAlarmManager.getInstance().entries.get(i).id) / activityCountMap.get(NapAlarmManager.getInstance().entries.get(i).id));
			}
		}

		// Average time asleep as a share of average recorded duration, truncated by the int cast:
		// 420 over 480 gives 87.5, stored as 87. With both values 0 the double division gives NaN,
		// which casts to 0 rather than throwing.
		durationPercentage = Math.round((int) ((double) asleepDuration / durationAV * 100.0));

		// toHoursMinutes is called once for each half of its pair.
		durationHr = NapHistoryAdapter.toHoursMinutes(asleepDuration).first;
		durationMin = NapHistoryAdapter.toHoursMinutes(asleepDuration).second;

		deepHr = NapHistoryAdapter.toHoursMinutes(deepAV).first;
		deepMin = NapHistoryAdapter.toHoursMinutes(deepAV).second;

		ArrayList<ItemRecord> itemRecords = new ArrayList<ItemRecord>();

		for (int i = 0; i < NapAlarmManager.getInstance().entries.size(); i++) {
			// Only type-0 items with a non-negative score that occurred in the window are
			// listed.
			if (NapAlarmManager.getInstance().entries.get(i).type == 0 && NapAlarmManager.getInstance().entries.get(i).score >= 0 && activityCountMap.containsKey(NapAlarmManager.getInstance().entries.get(i).id)) {
				// The entry objects are kept in entries order, and their ids are the keys used to
				// read each map passed to SleepStats.
				itemRecords.add(NapAlarmManager.getInstance().entries.get(i));
			}
		}

		// deepAV and asleepDuration are the window averages that each activity is compared
		// against.
		return new SleepStats(this, durationHr, durationMin, durationPercentage, deepHr, deepMin, Math.round(avgDeepPercentage), avgCycles, avgDreams, deepAV, asleepDuration, itemRecords, activityCountMap, activityDeepSleepMap, activityAsleepMap, activityDreamsMap, activityCyclesMap);
	}

	@Override
	protected final void onPostExecute(SleepStats stats) {
		// Runs on the UI thread after computeStats returns, and fills views found through the
		// rootView that pass stored.
		super.onPostExecute(stats);

		((TextView) rootView.findViewById(R.id.tvAsleepDuration)).setText(String.format("%d:%02d", stats.asleepHours, stats.asleepMinutes));
		((TextView) rootView.findViewById(R.id.tvDeepSleepDuration)).setText(String.format("%d:%02d", stats.deepSleepHours, stats.deepSleepMinutes));
		((TextView) rootView.findViewById(R.id.tvDeepSleepPercentage)).setText(String.format("(%d%%)", stats.deepSleepPercentage));
		((TextView) rootView.findViewById(R.id.tvCycles)).setText(String.format("%.1f", stats.avgCycles));
		((TextView) rootView.findViewById(R.id.tvDreams)).setText(String.format("%.1f", stats.avgDreams));

		((LinearLayout) rootView.findViewById(R.id.llActivityInfluence)).removeAllViews();

		// The activity container was emptied just above, so a rerun replaces the rows instead of
		// appending to them.
		LayoutInflater inflater = LayoutInflater.from(context);

		// Each row shows the title with its record count, then one line per figure: a sign and the
		// absolute difference from the window average, then in brackets the activity's own
		// average. An asleep average of 450 against 420 shows + with the hours and minutes of 30,
		// then those of 450; equal values show no sign.
		for (int i = 0; i < stats.activities.size(); i++) {
			// Inflated with no parent, so the row's root layout params are not applied until it is
			// added to the container.
			View activityView = inflater.inflate(R.layout.dialog_activity_added, null);
			((TextView) activityView.findViewById(R.id.tvActivityTitle)).setText(String.format("%s (%dx)", stats.activities.get(i).title, stats.activityCounts.get(stats.activities.get(i).id)));
			((TextView) activityView.findViewById(R.id.tvActivityDescription)).setText(String.format("%s \n \n%s %s%02d:%02d (%02d:%02d) \n \n%s %s%02d:%02d (%02d:%02d) \n \n%s %s%.1f (%.1f) \n \n%s %s%.1f (%.1f)", stats.activities.get(i).subtitle,

					context.getResources().getString(R.string.str_sleep_time),
					(stats.activitySleepTime.get(stats.activities.get(i).id) - stats.avgSleepTime == 0l) ? "" : ((stats.activitySleepTime.get(stats.activities.get(i).id) - stats.avgSleepTime > 0) ? "+" : "-"),
					NapHistoryAdapter.toHoursMinutes(Math.abs(stats.activitySleepTime.get(stats.activities.get(i).id) - stats.avgSleepTime)).first,
					NapHistoryAdapter.toHoursMinutes(Math.abs(stats.activitySleepTime.get(stats.activities.get(i).id) - stats.avgSleepTime)).second,
					NapHistoryAdapter.toHoursMinutes(stats.activitySleepTime.get(stats.activities.get(i).id)).first,
					NapHistoryAdapter.toHoursMinutes(stats.activitySleepTime.get(stats.activities.get(i).id)).second,

					context.getResources().getString(R.string.str_deep_sleep),
					(stats.activityDeepSleep.get(stats.activities.get(i).id) - stats.avgDeepSleep == 0l) ? "" : ((stats.activityDeepSleep.get(stats.activities.get(i).id) - stats.avgDeepSleep > 0) ? "+" : "-"),
					NapHistoryAdapter.toHoursMinutes(Math.abs(stats.activityDeepSleep.get(stats.activities.get(i).id) - stats.avgDeepSleep)).first,
					NapHistoryAdapter.toHoursMinutes(Math.abs(stats.activityDeepSleep.get(stats.activities.get(i).id) - stats.avgDeepSleep)).second,
					NapHistoryAdapter.toHoursMinutes(stats.activityDeepSleep.get(stats.activities.get(i).id)).first,
					NapHistoryAdapter.toHoursMinutes(stats.activityDeepSleep.get(stats.activities.get(i).id)).second,

					context.getResources().getString(R.string.str_sleep_cycles),
					(stats.activityCycles.get(stats.activities.get(i).id) - stats.avgCycles == 0f) ? "" : ((stats.activityCycles.get(stats.activities.get(i).id) - stats.avgCycles > 0) ? "+" : "-"),
					Math.abs(stats.activityCycles.get(stats.activities.get(i).id) - stats.avgCycles),
					stats.activityCycles.get(stats.activities.get(i).id),

					context.getResources().getString(R.string.str_dreams),
					(stats.activityDreams.get(stats.activities.get(i).id) - stats.avgDreams == 0f) ? "" : ((stats.activityDreams.get(stats.activities.get(i).id) - stats.avgDreams > 0) ? "+" : "-"),
					Math.abs(stats.activityDreams.get(stats.activities.get(i).id) - stats.avgDreams),
					stats.activityDreams.get(stats.activities.get(i).id)

					));
			// The icon drawable is looked up by its stored name at run time; getIdentifier returns
			// 0 when no drawable has that name.
			int resId = context.getResources().getIdentifier("drawable/" + stats.activities.get(i).iconName, null, context.getPackageName());

			((ImageView) activityView.findViewById(R.id.ivActivityIcon)).setImageDrawable(ContextCompat.getDrawable(context, resId));
			((ImageView) activityView.findViewById(R.id.ivActivityIcon)).setAlpha(0.7f);

			((LinearLayout) rootView.findViewById(R.id.llActivityInfluence)).addView(activityView);
		}

	}

	public static String storedString = "jHxa1yK5KYIiKZt/2giY1kz4aeScYc6Omec6LNJoh49";

}
