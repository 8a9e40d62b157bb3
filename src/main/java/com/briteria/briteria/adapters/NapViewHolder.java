/*
 * Holds the views of one nap-history row, each found by id in the constructor, for
 * NapHistoryAdapter to fill on every bind. The fields are public so that the adapter's static
 * helpers can reach them, and the whole holder is handed to SleepDataTask. dreamCount is reset and
 * recounted by addDreamFields. session is assigned only for rows that are not collapsed to a month
 * label.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.entity.SoundTrack;

public final class NapViewHolder extends RecyclerView.ViewHolder {
	public NapViewHolder(View view) {
		super(view);
		context = view.getContext();
        mainLayout = (LinearLayout) view.findViewById(R.id.linearLayoutMain);
        newDreamLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNewDream);
		dreamsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutDreams);
        addDreamButton = (Button) view.findViewById(R.id.btAddNewDream);
        newDreamTitle = (EditText) view.findViewById(R.id.etNewDreamTitle);
        newDreamReport = (EditText) view.findViewById(R.id.etNewDreamReport);
        sleepTimeView = (TextView) view.findViewById(R.id.tvSleepTime);
		sleepCyclesView = (TextView) view.findViewById(R.id.tvSleepCycles);
		dreamsView = (TextView) view.findViewById(R.id.tvDreams);
        remTimeView = (TextView) view.findViewById(R.id.tvRemTime);
		lightTimeView = (TextView) view.findViewById(R.id.tvLightTime);
        deepTimeView = (TextView) view.findViewById(R.id.tvDeepTime);
		awakeTimeView = (TextView) view.findViewById(R.id.tvAwakeBetweenNapsTime);
		dateView = (TextView) view.findViewById(R.id.tvNightDate);
		statisticsLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutStatistics);
        dayReportTitle = (EditText) view.findViewById(R.id.etDayReportTitle);
        activitiesLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutActivities);
        dayReport = (EditText) view.findViewById(R.id.etDayReport);
		napGraph = (SleepDataView) view.findViewById(R.id.cvNapGraph);
	}

	public Button addDreamButton;
	public Context context;
	public EditText dayReportTitle;
	public EditText dayReport;
	public EditText newDreamTitle;
	public EditText newDreamReport;
	/**
	 * Number of dreams attached to the bound session, shown in dreamsView in the detailed view.
	 */
	public int dreamCount;
	public LinearLayout activitiesLayout;
	public LinearLayout dreamsLayout;
	public LinearLayout mainLayout;
	public LinearLayout statisticsLayout;
	public LinearLayout newDreamLayout;
	/**
	 * Receives either the session span plus a background load, or live movement lists pushed
	 * through onSleepEvent.
	 */
	public SleepDataView napGraph;
	/**
	 * Month-label binds leave this unchanged, so it can still refer to an earlier session.
	 */
	public SoundTrack session;
	public TextView dateView;
	/**
	 * The six stat views hold a label. Binding appends ": value" and cuts back to the first colon
	 * before the next append.
	 */
	public TextView sleepTimeView;
	public TextView sleepCyclesView;
	public TextView dreamsView;
	public TextView remTimeView;
	public TextView lightTimeView;
	public TextView deepTimeView;
	/**
	 * Shows the gap before this session for rows whose sleepNumber is not 1.
	 */
	public TextView awakeTimeView;
}
