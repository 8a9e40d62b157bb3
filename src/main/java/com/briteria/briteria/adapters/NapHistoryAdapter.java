/*
 * Binds SoundTrack sessions from a static list shared by all instances to nap-history rows.
 * Per-night data comes from the NapAlarmManager singleton: extraRecords for activities and stats,
 * dreams for dream entries, and entries for activity icons. onBindViewHolder maps each position
 * through NapHistoryFragment.getCorrectedPosition and hides the optional sections. It then
 * collapses the row to a month label through bindDate, or fills a compact row, or fills a detailed
 * row when shownNightPosition is not -1. Graph data is loaded by SleepDataTask, except on the
 * newest row with notifications on, where it arrives through onSleepEvent once the adapter
 * registers with ListenerRegistry; pendingHolder and awaitingResult carry that state between the
 * calls.
 */
package com.briteria.briteria.adapters;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.NapHistoryFragment;
import com.briteria.briteria.entity.SoundTrack;
import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.extra.SleepDataTask;
import com.briteria.briteria.extra.SleepEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

public final class NapHistoryAdapter extends RecyclerView.Adapter implements SleepEventListener {
	/**
	 * setSessions replaces this list wholesale. getItemCount treats null as zero rows, while
	 * onBindViewHolder indexes the list directly.
	 */
	static ArrayList sessions = null;
	private String title = "";
	/**
	 * Movement values for the live graph: a query result replaces the list on the first event
	 * after a live bind, and later events append to it.
	 */
	ArrayList movements = new ArrayList();
	/**
	 * Reassigned to tabLayout's tab at index 3 on every bind; NapSelectListener selects it on
	 * click.
	 */
	public TabLayout.Tab journalTab=null;
	public TabLayout tabLayout=null;
	/**
	 * The row waiting for live sleep events; onBindViewHolder sets it before registering, and
	 * onSleepEvent dereferences it.
	 */
	NapViewHolder pendingHolder=null;
	/**
	 * True from a live bind until the next onSleepEvent, which then reloads movements from the
	 * database instead of appending to them.
	 */
	public boolean awaitingResult =false;
	public static int pendingPosition = 0;

    /**
     * Leaves tabLayout null, and onBindViewHolder calls tabLayout.getTabAt, so binding rows
     * requires the TabLayout constructor.
     */
    public NapHistoryAdapter() {
        super();
    }

	public NapHistoryAdapter(TabLayout tabs) {
		super();
		tabLayout=tabs;
	}

	/**
	 * Splits a millisecond duration into whole hours and leftover minutes, both truncated. For
	 * example, 5,430,000 ms gives h = 1, and the remaining 1,830,000 ms is 30.5 minutes, so m =
	 * 30. With negative input both parts come out negative, because % keeps the sign of ms.
	 */
	public static Pair<Integer, Integer> toHoursMinutes (long ms) {
		int h, m;
		m = (int)((float)((ms % (1000*60*60)))/(float)(1000*60));
		h = (int)(ms / (1000*60*60));

		return new Pair<>(h, m);
	}

	/**
	 * Adds icons for the ids in a comma-separated list; null or empty input adds nothing. Only
	 * entries of type 0 are considered. The small form adds a half-transparent icon; the large
	 * form adds a titled row. Each drawable is found by the name held in the entry's iconName.
	 */
	private static void addActivityIcons(String activities, boolean isSmall ,NapViewHolder napViewHolder) {
		if (activities != null && !activities.equals("")) {
			napViewHolder.activitiesLayout.setVisibility(View.VISIBLE);
			// Every entry is visited no matter how short the list is. An entry is shown only if
			// its id, as a string, equals one of the comma-split tokens: for "3,7", ids 3 and 7
			// match, but a token with a space such as " 7" does not.
			for(int j = 0;j < NapAlarmManager.getInstance().entries.size();j++) {
				if (NapAlarmManager.getInstance().entries.get(j).type == 0) {
					if (isSmall) {
						// In small mode the view is built and its drawable resolved for every
						// type-0 entry before the membership test.
						ImageView activityImageView = new ImageView(napViewHolder.context);
						activityImageView.setImageDrawable((ContextCompat.getDrawable(napViewHolder.context, napViewHolder.context.getResources().getIdentifier("drawable/" + NapAlarmManager.getInstance().entries.get(j).iconName, null, napViewHolder.context.getPackageName()))));
						if (Arrays.asList(activities.split(",")).indexOf(String.valueOf(NapAlarmManager.getInstance().entries.get(j).id)) != -1) {
							napViewHolder.activitiesLayout.setVisibility(View.VISIBLE);
							activityImageView.setAlpha(0.5f);
							napViewHolder.activitiesLayout.addView(activityImageView);
						}
					} else {
						// In large mode the row is inflated and filled for every type-0 entry,
						// even one that does not match, and it is added only when it matches.
						View activitiesItem = LayoutInflater.from(napViewHolder.context).inflate(R.layout.dialog_activity_added, null);
						((TextView)activitiesItem.findViewById(R.id.tvActivityTitle)).setText(NapAlarmManager.getInstance().entries.get(j).title);
						((TextView)activitiesItem.findViewById(R.id.tvActivityDescription)).setText(NapAlarmManager.getInstance().entries.get(j).subtitle);
						((ImageView)activitiesItem.findViewById(R.id.ivActivityIcon)).setImageDrawable((ContextCompat.getDrawable(napViewHolder.context, napViewHolder.context.getResources().getIdentifier("drawable/" + NapAlarmManager.getInstance().entries.get(j).iconName, null, napViewHolder.context.getPackageName()))));
						((ImageView)activitiesItem.findViewById(R.id.ivActivityIcon)).setAlpha(0.7f);
						if (Arrays.asList(activities.split(",")).indexOf(String.valueOf(NapAlarmManager.getInstance().entries.get(j).id)) != -1) {
							napViewHolder.activitiesLayout.setVisibility(View.VISIBLE);
							napViewHolder.activitiesLayout.addView(activitiesItem);
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces the list used by every adapter instance; nothing here notifies the adapter of the
	 * change.
	 */
	public static void setSessions(ArrayList items) {
		sessions = items;
	}

	/**
	 * Returns true when the row is collapsed to a month label, false when it shows a full date
	 * range. startTime is used as the session timestamp in ms. Callers pass 0 for a list row and 1
	 * to force the full range.
	 */
	private static boolean bindDate(NapViewHolder napViewHolder, SoundTrack session, int position){
		boolean isMonth=false;
		// Resources.getSystem() reports the system locale, not any locale set on the app's own
		// resources.
		Locale currentLocale = Resources.getSystem().getConfiguration().locale;
		SimpleDateFormat shortDateFormat = new SimpleDateFormat("EEE dd.MM.yyyy_MMM.", currentLocale);
		int GMTOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()); // includes daylight savings when in effect

		// nights since the session: 0 today, 1 last night
		int relativeDateDiff = (int) ((((System.currentTimeMillis() - ((System.currentTimeMillis() + GMTOffset) % 86400000)) + 43200000 + 86400000) - session.startTime) / 86400000);
		// The full range is shown when history is expanded, when position is not 0 (the forced
		// call), or when the session is within windowDays nights; otherwise the row becomes a
		// month label.
		if (NapAlarmManager.getInstance().historyExpanded || position != 0 || relativeDateDiff <= NapAlarmManager.getInstance().windowDays) {
			napViewHolder.dreamsLayout.setVisibility(View.VISIBLE);
			napViewHolder.napGraph.setVisibility(View.VISIBLE);
			// The first two characters of the language code decide the separator: English puts a
			// space between day and month, other languages a dot.
			String currentLanguage = Resources.getSystem().getConfiguration().locale.getLanguage().substring(0, 2);
			String formatDate = "MM";
			// The layout is fixed for a three-letter weekday. Indexes 0-6 hold the weekday, day
			// and separator, 7-8 the month number, 10-13 the year, and 15 onward the short month
			// name, which the substrings below rely on.
			shortDateFormat = new SimpleDateFormat("EEE dd" + (currentLanguage.equals("en") ? " " : ".") + formatDate + ".yyyy_MMM.", currentLocale);
			// Formatting startTime minus and plus 12 hours gives the evening day and the morning
			// day the night spans.
			String sessionStartDate = shortDateFormat.format(session.startTime - 12 * 60 * 60 * 1000);
			String sessionEndDate = shortDateFormat.format(session.startTime + 12 * 60 * 60 * 1000);
			String sessionDateRange;
			// The same month number gives both days followed by one month name and the year.
			// Otherwise, the same year gives the start day.month and the full end date, and a
			// change of year gives both full dates.
			if (sessionEndDate.substring(7, 9).equals(sessionStartDate.substring(7, 9))) {
				sessionDateRange = sessionStartDate.substring(0, 7) + " - " + sessionEndDate.substring(0, 7) + " " + sessionEndDate.substring(15, sessionEndDate.length()) + " " + sessionEndDate.substring(10, 14);
			} else if (sessionEndDate.substring(10, 14).equals(sessionStartDate.substring(10, 14))) {
				sessionDateRange = sessionStartDate.substring(0, 10) + " - " + sessionEndDate.substring(0, 14);
			} else {
				sessionDateRange = sessionStartDate.substring(0, 14) + " - " + sessionEndDate.substring(0, 14);
			}
			// Collapses double spaces, drops the dot after the short name "May", and strips a
			// leading zero after a space, so " 05" becomes " 5".
			sessionDateRange = sessionDateRange.replace("  ", " ").replace("May.", "May").replace(" 0", " ");
			napViewHolder.dateView.setText(sessionDateRange);
			if (relativeDateDiff <= NapAlarmManager.getInstance().windowDays) {
				// 0 and 1 get fixed labels. For 2 and above, the "x" in the template is replaced
				// with relativeDateDiff - 1, so 2 reads as one day ago using the singular string.
				switch(relativeDateDiff) {
					case 0:
						napViewHolder.dateView.append("\n (" + napViewHolder.context.getResources().getString(R.string.str_today) + ")");
						break;
					case 1:
						napViewHolder.dateView.append("\n (" + napViewHolder.context.getResources().getString(R.string.str_last_night) + ")");
						break;
					case 2:
						napViewHolder.dateView.append("\n (" + napViewHolder.context.getResources().getString(R.string.str_day_ago).replace("x", String.valueOf(relativeDateDiff - 1)) + ")");
						break;
					default:
						napViewHolder.dateView.append("\n (" + napViewHolder.context.getResources().getString(R.string.str_days_ago).replace("x", String.valueOf(relativeDateDiff - 1)) + ")");
				}
			}
		}else{
			SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM yy", currentLocale);
			napViewHolder.dateView.setVisibility(View.VISIBLE);
			// Replacing the space gives the month name, a space, an apostrophe, and the two-digit
			// year.
			napViewHolder.dateView.setText(monthDateFormat.format(session.startTime - 12*60*60*1000).replace(" "," '"));
			napViewHolder.dateView.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.primary_text));
			// Month rows hide awake time, dreams and the graph. Returning true makes
			// onBindViewHolder skip the rest of the binding.
			napViewHolder.awakeTimeView.setVisibility(View.GONE);
			napViewHolder.dreamsLayout.setVisibility(View.GONE);
			napViewHolder.napGraph.setVisibility(View.GONE);
			napViewHolder.awakeTimeView.setVisibility(View.GONE);
			isMonth=true;
		}
		return isMonth;
	}

	public static ArrayList getSessions() {
		return sessions;
	}

	/**
	 * Rebuilds the dream views for this session and counts them into dreamCount. A dream belongs
	 * to the session when its napId equals session.id. Mode 1 also adds each dream's
	 * content below its title.
	 */
	private static void addDreamFields(NapViewHolder napViewHolder, SoundTrack session, int mode) {
		// Clearing the views and resetting the count first keeps a rebound or recycled row from
		// stacking the dreams of earlier binds.
		napViewHolder.dreamsLayout.removeAllViews();
		napViewHolder.dreamCount=0;
		for (int i = 0; i < NapAlarmManager.getInstance().dreams.size();i++){
			NapAlarmManager.getInstance().dreams.get(i);
		}
		// Every dream in the shared list is scanned, so the cost grows with the total number of
		// dreams, not with this session's.
		for (int i = 0; i < NapAlarmManager.getInstance().dreams.size();i++){
			if (NapAlarmManager.getInstance().dreams.get(i).napId == session.id) {
				napViewHolder.dreamCount++;
				EditText dreamTitleEditText = new EditText(napViewHolder.context);
				dreamTitleEditText.setText(NapAlarmManager.getInstance().dreams.get(i).title);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dreamTitleEditText.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.primary_text));
                } else {
                    dreamTitleEditText.setTextColor(napViewHolder.context.getResources().getColor(R.color.primary_text));
                }
				// Titles get even ids and contents odd ids, so the pair for dream i never collides
				// with another dream's ids.
				dreamTitleEditText.setId(i * 2);
				dreamTitleEditText.setGravity(Gravity.CENTER_HORIZONTAL);
				// Not focusable, so the dream text is displayed but cannot take focus for editing.
				dreamTitleEditText.setFocusable(false);
				dreamTitleEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				napViewHolder.dreamsLayout.addView(dreamTitleEditText);
				if (mode == 1) {
					EditText dreamEditText = new EditText(napViewHolder.context);
					dreamEditText.setText(NapAlarmManager.getInstance().dreams.get(i).content);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        dreamEditText.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.secondary_text));
                    } else {
                        dreamEditText.setTextColor(napViewHolder.context.getResources().getColor(R.color.secondary_text));
                    }
					dreamEditText.setId(i * 2 + 1);
					dreamEditText.setFocusable(false);
					dreamEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					napViewHolder.dreamsLayout.addView(dreamEditText);
				}
			}
		}
	}

	@Override
	public final int getItemCount() {
		return sessions == null ? 0 : sessions.size();
	}

	@Override
	public final NapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent for layout params but not attached, since RecyclerView adds the
		// row view itself.
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nap_history, parent, false);
		return new NapViewHolder(rowView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final NapViewHolder napViewHolder = (NapViewHolder) holder;
		// The adapter position is mapped through getCorrectedPosition before indexing the shared
		// list; the gap calculation below maps position - 1 the same way.
		SoundTrack session = (SoundTrack)sessions.get(NapHistoryFragment.getCorrectedPosition(position));
		String activities = "";
		// The loop does not stop at a match, so the last record whose nightDate equals the creationDate (dots
		// as underscores) wins.
		for (int i = 0; i < NapAlarmManager.getInstance().extraRecords.size();i++) {
			activities =NapAlarmManager.getInstance().extraRecords.get(i).nightDate.equals(session.creationDate.replace(".","_"))==true? NapAlarmManager.getInstance().extraRecords.get(i).daytimeActivities:activities;
		}
		// Read again on every bind, so NapSelectListener selects index 3 of the current TabLayout.
		journalTab=tabLayout.getTabAt(3);
		// Recycled holders keep the visibility and children of the row they last showed, so every
		// optional section is hidden and old icons are removed first.
		napViewHolder.dateView.setVisibility(View.GONE);
        napViewHolder.statisticsLayout.setVisibility(View.GONE);
        napViewHolder.dayReportTitle.setVisibility(View.GONE);
        napViewHolder.activitiesLayout.setVisibility(View.GONE);
        napViewHolder.dayReport.setVisibility(View.GONE);
        napViewHolder.awakeTimeView.setVisibility(View.GONE);
        napViewHolder.newDreamLayout.setVisibility(View.GONE);
		napViewHolder.activitiesLayout.removeAllViews();

		// Passing 0 lets bindDate choose between a month label and a full range from
		// historyExpanded and windowDays.
		boolean isMonth=bindDate(napViewHolder,session,0);

		if (!isMonth) {
			// In list mode, the first sleep of a night shows the date, the stats and a horizontal
			// strip of small activity icons.
			if (session.sleepNumber == 1 && NapAlarmManager.getInstance().shownNightPosition == -1) {
				napViewHolder.dateView.setVisibility(View.VISIBLE);
				napViewHolder.statisticsLayout.setVisibility(View.VISIBLE);
				napViewHolder.activitiesLayout.setVisibility(View.VISIBLE);
				napViewHolder.activitiesLayout.setOrientation(LinearLayout.HORIZONTAL);
				addActivityIcons(activities, true, napViewHolder);
			}
			// A new listener is created on each bind and captures this session, replacing the
			// listener a recycled row held.
			napViewHolder.addDreamButton.setOnClickListener(new NapSelectListener(this, session));
			// shownNightPosition other than -1 shows one night in detail: vertical activity rows,
			// different graph x line and aspect ratio, the new-dream section and dream contents.
			if (NapAlarmManager.getInstance().shownNightPosition != -1) {
				napViewHolder.activitiesLayout.setVisibility(View.VISIBLE);
				napViewHolder.activitiesLayout.setOrientation(LinearLayout.VERTICAL);
				addActivityIcons(activities, false, napViewHolder);
				napViewHolder.napGraph.setXLine(0.85f);
				napViewHolder.napGraph.setAspectRatio(1.5555555555555556);
				napViewHolder.dateView.setVisibility(View.VISIBLE);
				napViewHolder.statisticsLayout.setVisibility(View.VISIBLE);
				napViewHolder.newDreamLayout.setVisibility(View.VISIBLE);
				addDreamFields(napViewHolder, session, 1);
				// bindDate with 1 always takes the full-range branch and rewrites dateView.
				if(NapAlarmManager.getInstance().fullDateInDetail) {
					bindDate(napViewHolder, session, 1);
				}
				// The stat views hold a label, and each bind appends ": value". Cutting at the
				// first colon restores the bare label before new values are appended. Only
				// sleepTimeView is tested, and the other five are assumed to be in the same state.
				if (napViewHolder.sleepTimeView.getText().toString().contains(":")) {
					napViewHolder.sleepTimeView.setText(napViewHolder.sleepTimeView.getText().toString().split(":")[0]);
					napViewHolder.sleepCyclesView.setText(napViewHolder.sleepCyclesView.getText().toString().split(":")[0]);
					napViewHolder.dreamsView.setText(napViewHolder.dreamsView.getText().toString().split(":")[0]);
					napViewHolder.remTimeView.setText(napViewHolder.remTimeView.getText().toString().split(":")[0]);
					napViewHolder.lightTimeView.setText(napViewHolder.lightTimeView.getText().toString().split(":")[0]);
					napViewHolder.deepTimeView.setText(napViewHolder.deepTimeView.getText().toString().split(":")[0]);
				}

				long sleepTotal = session.sleepDuration;
				// Light time is the total minus deep (deepSleepDuration) minus REM (remSleepDuration).
				long sleepLight = session.sleepDuration - session.deepSleepDuration - session.remSleepDuration;

				// Shares are taken of asleepDuration, not the total. Each is 0 when asleepDuration is
				// 0 and capped at 100. The long division truncates before the round, so 100*50/360
				// gives 13.
				int remRatio = session.asleepDuration == 0 ? 0 : Math.min(100, Math.round(100L * session.remSleepDuration / session.asleepDuration));
				int lightRatio = session.asleepDuration == 0 ? 0 : Math.min(100, Math.round(100L * sleepLight / session.asleepDuration));
				int deepRatio = session.asleepDuration == 0 ? 0 : Math.min(100, Math.round(100L * session.deepSleepDuration / session.asleepDuration));

				// make the three percentages add up to 100
				while(remRatio + lightRatio + deepRatio < 100) lightRatio++;
				while(remRatio + lightRatio + deepRatio > 100) lightRatio--;

				// Times print as hours and zero-padded minutes, so 5,430,000 ms prints as 1:30.
				napViewHolder.sleepTimeView.append(": " + String.format("%d:%02d", toHoursMinutes(sleepTotal).first, (int)toHoursMinutes(sleepTotal).second));
				napViewHolder.sleepCyclesView.append(": " + String.valueOf(session.segmentCount));
				// dreamCount was set by the addDreamFields call above, so that call has to come
				// before this line.
				napViewHolder.dreamsView.append(": " + String.valueOf(napViewHolder.dreamCount));
				napViewHolder.remTimeView.append(": " + String.format("%d:%02d (%d%%)", toHoursMinutes(session.remSleepDuration).first, (int)toHoursMinutes(session.remSleepDuration).second, remRatio));
				napViewHolder.lightTimeView.append(": " + String.format("%d:%02d (%d%%)", toHoursMinutes(sleepLight).first, (int)toHoursMinutes(sleepLight).second, lightRatio));
				napViewHolder.deepTimeView.append(": " + String.format("%d:%02d (%d%%)", toHoursMinutes(session.deepSleepDuration).first, (int)toHoursMinutes(session.deepSleepDuration).second, deepRatio));
			} else {
				// Compact rows use the wider graph settings and show dream titles only.
				napViewHolder.napGraph.setXLine(0.65f);
				napViewHolder.napGraph.setAspectRatio(4);
				addDreamFields(napViewHolder, session, 0);
				// A sleepNumber of 1 shows the stats of the matching record. Any other value shows
				// the gap since the previous session.
				if (session.sleepNumber == 1) {
					// The first matching record wins here, unlike the activities loop above, which
					// keeps the last match.
					int recordId=-1;
					for (int i=0; i < NapAlarmManager.getInstance().extraRecords.size(); i++) {
						if(session.creationDate.replace(".","_").equals(NapAlarmManager.getInstance().extraRecords.get(i).nightDate)==true) {
							recordId = i;
							break;
						}
					}
					napViewHolder.awakeTimeView.setVisibility(View.GONE);
					if(recordId!=-1) {
						// A record with includeNight 0 gets a date in the secondary text colour.
						if (NapAlarmManager.getInstance().extraRecords.get(recordId).includeNight == 0) {
							napViewHolder.dateView.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.secondary_text));
						} else {
							napViewHolder.dateView.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.primary_text));
						}
						if (napViewHolder.sleepTimeView.getText().toString().contains(":")) {
							napViewHolder.sleepTimeView.setText(napViewHolder.sleepTimeView.getText().toString().split(":")[0]);
							napViewHolder.sleepCyclesView.setText(napViewHolder.sleepCyclesView.getText().toString().split(":")[0]);
							napViewHolder.dreamsView.setText(napViewHolder.dreamsView.getText().toString().split(":")[0]);
							napViewHolder.remTimeView.setText(napViewHolder.remTimeView.getText().toString().split(":")[0]);
							napViewHolder.lightTimeView.setText(napViewHolder.lightTimeView.getText().toString().split(":")[0]);
							napViewHolder.deepTimeView.setText(napViewHolder.deepTimeView.getText().toString().split(":")[0]);
						}
						// Same breakdown as the detail path, but sleepDuration serves as both the
						// total and the divisor.
						long sleepTotal = NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration;
						long sleepLight = NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration - NapAlarmManager.getInstance().extraRecords.get(recordId).deepSleepDuration - NapAlarmManager.getInstance().extraRecords.get(recordId).remSleepDuration;

						int remRatio = NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration == 0 ? 0 : Math.min(100, Math.round(100L * NapAlarmManager.getInstance().extraRecords.get(recordId).remSleepDuration / NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration));
						int lightRatio = NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration == 0 ? 0 : Math.min(100, Math.round(100L * sleepLight / NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration));
						int deepRatio = NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration == 0 ? 0 : Math.min(100, Math.round(100L * NapAlarmManager.getInstance().extraRecords.get(recordId).deepSleepDuration / NapAlarmManager.getInstance().extraRecords.get(recordId).sleepDuration));

						// make the three percentages add up to 100
						while (remRatio + lightRatio + deepRatio < 100) lightRatio++;
						while (remRatio + lightRatio + deepRatio > 100) lightRatio--;

						napViewHolder.sleepTimeView.append(": " + String.format("%d:%02d", toHoursMinutes(sleepTotal).first, (int) toHoursMinutes(sleepTotal).second));
						// Cycle and dream counts come from the record, not from segmentCount or
						// the dreams counted by addDreamFields.
						napViewHolder.sleepCyclesView.append(": " + String.valueOf(NapAlarmManager.getInstance().extraRecords.get(recordId).cycleCount));
						napViewHolder.dreamsView.append(": " + String.valueOf(NapAlarmManager.getInstance().extraRecords.get(recordId).dreamsRecalled));
						napViewHolder.remTimeView.append(": " + String.format("%d:%02d (%d%%)", toHoursMinutes(NapAlarmManager.getInstance().extraRecords.get(recordId).remSleepDuration).first, (int) toHoursMinutes(NapAlarmManager.getInstance().extraRecords.get(recordId).remSleepDuration).second, remRatio));
						napViewHolder.lightTimeView.append(": " + String.format("%d:%02d (%d%%)", toHoursMinutes(sleepLight).first, (int) toHoursMinutes(sleepLight).second, lightRatio));
						napViewHolder.deepTimeView.append(": " + String.format("%d:%02d (%d%%)", toHoursMinutes(NapAlarmManager.getInstance().extraRecords.get(recordId).deepSleepDuration).first, (int) toHoursMinutes(NapAlarmManager.getInstance().extraRecords.get(recordId).deepSleepDuration).second, deepRatio));
					}else{
						// A sleepNumber of 1 with no matching record hides the stats block.
						napViewHolder.statisticsLayout.setVisibility(View.GONE);
						napViewHolder.dateView.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.primary_text));
					}
				} else {
					// Reads the row at position - 1, so this branch assumes a previous row exists.
					// The gap is this session's start minus that session's finishTime.
					long aheadOfBedTime = session.startTime - ((SoundTrack)sessions.get(NapHistoryFragment.getCorrectedPosition(position - 1))).finishTime;
					// Under one hour, only the zero-padded minutes are shown between up and down
					// arrows; otherwise hours and minutes, so 5,430,000 ms gives "1 h 30 min".
					napViewHolder.awakeTimeView.setText(((Integer)toHoursMinutes(aheadOfBedTime).first == 0) ? "\u2191" + String.format("%02d min", (int)toHoursMinutes(aheadOfBedTime).second) + "\u2193" : "\u2191" + String.format("%d h %02d min", (int)toHoursMinutes(aheadOfBedTime).first, (int)toHoursMinutes(aheadOfBedTime).second) + "\u2193");
					napViewHolder.awakeTimeView.setVisibility(View.VISIBLE);
					napViewHolder.dateView.setTextColor(ContextCompat.getColor(napViewHolder.context, R.color.primary_text));
				}
			}

			// Stored on the holder, which is then passed to SleepDataTask.
			napViewHolder.session=session;
			final ArrayList selector=new ArrayList();
			// A one-element list holding the Short 10, boxed from the cast, passed as setData's
			// first argument.
			selector.add((short)10);
			// Graph data loads in the background unless notifications are on, this is the first
			// corrected row, and shownNightPosition is -1. In that case the row waits for live sleep
			// events instead.
			if (!NapAlarmManager.getInstance().notifyEnabled || NapHistoryFragment.getCorrectedPosition(position) != 0 || !(NapAlarmManager.getInstance().shownNightPosition == -1)){
				// The graph receives the session's time span before SleepDataTask is started with
				// the holder.
				napViewHolder.napGraph.setData(selector, session.startTime, session.finishTime, session.sleepDuration, -1, " ");
				new SleepDataTask().execute(napViewHolder);
			}else{
					// Sets the shared enabled flag and records the holder before registering,
					// because onSleepEvent reads pendingHolder.
					NapAlarmManager.getInstance().enabled = true;
					pendingHolder=napViewHolder;
					// Removed first, so rebinding this row keeps one registration of this adapter.
					ListenerRegistry.removeSleepListener(this);
					ListenerRegistry.addSleepListener(this);
					awaitingResult =true;
				// After 50 ms on the current thread's Looper, DelayedRefreshTask calls
				// onSleepEvent with the span from the session start to now. The graph therefore
				// fills without waiting for a registered event.
				new Handler().postDelayed(new DelayedRefreshTask(this, session), 50L);
			}
		}
	}

	/**
	 * Reached from DelayedRefreshTask and through the ListenerRegistry registration. The first
	 * call after a live bind replaces movements with the rows of tableName, and later calls add
	 * one movementCount each. eventNote is not read here.
	 */
	@Override
	public final void onSleepEvent(long startDate, long endDate, long lengthMillis, short movementCount, String sessionDate, String eventNote) {

		if(awaitingResult){
			movements = NapAlarmManager.getInstance().queryRecords(pendingHolder.context,NapAlarmManager.getInstance().tableName);
			awaitingResult=false;
		}else{
			// movementCount is boxed as a Short into the raw list.
			movements.add(movementCount);
		}

		// The graph is updated only while no single night is shown in detail.
		if (NapAlarmManager.getInstance().shownNightPosition == -1){
			pendingHolder.napGraph.setData(movements, startDate, endDate, lengthMillis, -2, sessionDate);
		}
	}
}
