/*
 * Keeps the child views of one activity row, each looked up once by id when the holder is built,
 * together with the owning adapter and the row's Context. Code outside this class fills these
 * fields when a row is bound. The activity slot starts as null and is never assigned in this
 * class.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.entity.ItemRecord;

public final class ActivityViewHolder extends RecyclerView.ViewHolder {

	public ActivityViewHolder(ActivitiesAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
        typeView = null;
        titleView = null;
        descriptionView = null;
        priorityView = null;
        keywordsView = null;
        iconView = null;
        headerLayout = null;
        activityLayout = null;
        mainLayout = null;
        activity = null;
		selectBox = null;
        context = null;
		// The Context comes from the inflated row view, so resource lookups go through that view's
		// Context.
		context = view.getContext();
        typeView = (TextView) view.findViewById(R.id.tvType);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        descriptionView = (TextView) view.findViewById(R.id.tvDescription);
        priorityView = (TextView) view.findViewById(R.id.tvPriority);
        keywordsView = (TextView) view.findViewById(R.id.tvKeywords);
        iconView = (ImageView) view.findViewById(R.id.ivIcon);
        headerLayout = (LinearLayout) view.findViewById(R.id.llHeader);
        activityLayout = (LinearLayout) view.findViewById(R.id.llActivity);
        mainLayout = (LinearLayout) view.findViewById(R.id.linearLayoutMain);
		// findViewById returns null for an id the layout lacks, and each cast assumes the layout
		// declares that view type.
		selectBox = (CheckBox) view.findViewById(R.id.cbSelected);
	}

	CheckBox selectBox;
	Context context;
	final ActivitiesAdapter adapter;
	ImageView iconView;
    /**
     * Null after construction, so the record shown by this row has to be assigned from outside.
     */
    ItemRecord activity;
	LinearLayout headerLayout;
	LinearLayout activityLayout;
	LinearLayout mainLayout;
	TextView typeView;
	TextView titleView;
	TextView descriptionView;
	TextView priorityView;
	TextView keywordsView;
}
